/*
 * Collects app-wide helpers: a relogin prompt for an expired session, lookups for version name,
 * version code and device model, a storage permission request, an emoji-rejecting input filter,
 * and a click listener that drops quick repeats. The relogin prompt keeps the dialog it is showing
 * in a static field, so a second call for the same context returns early instead of stacking
 * dialogs. Its button calls DataCleanManager.clearAllCache and SPUtil.exit, asks ActivityStack to
 * finish all activities, and then starts LoginActivity.
 */
package cn.privoria.parking.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.privoria.parking.R;
import cn.privoria.parking.activity.LoginActivity;

public class JieKouDiaoYongUtils {

    /**
     * 与各页面自己的权限请求码（1、2）区分开
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 3;

    /**
     * 正在显示的登录提示框，同一页面同一时间只显示一个
     */
    private static Dialog loginDialog;

    /**
     * 接口返回 1002/1003（未登录或登录过期）时提示重新登录：清除缓存和登录信息，关闭所有页面，进入登录页
     */
    public static void loginTanKuan(final Context context) {
        // Dialog(context, theme) wraps the passed context in a themed ContextWrapper, so the base
        // context is compared; a dialog showing on another page does not block a new one, which
        // then replaces the static reference.
        if (loginDialog != null && loginDialog.isShowing() && ((ContextWrapper) loginDialog.getContext()).getBaseContext() == context) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        // Neither an outside touch nor the back key closes it, so the only way out is the button
        // that logs out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.mobile_dialog);
        TextView mobile_tv = (TextView) dialog.findViewById(R.id.mobile_tv);
        mobile_tv.setText("登录已失效，请重新登录");
        dialog.findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cache and preferences are cleared before pages are finished and LoginActivity
                // starts, so the login page starts without the old session data.
                DataCleanManager.clearAllCache(context);
                SPUtil.exit();
                dialog.dismiss();
                // Drops the static reference so it no longer holds the dialog and its page.
                loginDialog = null;
                ActivityStack.getInstance().finishAllActivity();
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK lets the start work even when context is not an activity; CLEAR_TOP
                // removes activities above an existing LoginActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        loginDialog = dialog;
        dialog.show();
    }

    public static String getVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to an empty string when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up this app's own package; it returns null when the package manager cannot find it,
     * and the two callers above turn that into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Only write permission is checked, but read and write are requested together; the result
        // reaches the activity's onRequestPermissionsResult with request code 3.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * 输入框禁止输入表情符号
     */
    public static void NoShuRuBiaoQingFuHao(final Context context, EditText editText) {
        // setFilters replaces any filters already set on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            // Each inserted char is tested; returning an empty string rejects the whole inserted
            // chunk and returning null accepts it unchanged. Example: pasting "ab" followed by an
            // emoji drops all of it and shows one toast.
            for (int i = start; i < end; i++) {
                if (StringUtil.isEmojiCharacter(source.charAt(i))) {
                    ToastUtil.makeShortText(context, context.getString(R.string.str_buzhichibiaoqingfuhao));
                    return "";
                }
            }
            return null;
        }});
    }

    /**
     * 防止连续点击：距上次响应不足 MIN_CLICK_INTERVAL 毫秒的点击被忽略
     */
    public static abstract class NoDoubleClickListener implements View.OnClickListener {

        private static final long MIN_CLICK_INTERVAL = 1000;

        /**
         * Starts at -1000 so the first click always passes: now minus -1000 is at least 1000. Each
         * listener instance keeps its own time.
         */
        private long lastClickTime = -MIN_CLICK_INTERVAL;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Only an accepted click resets the window. Example: clicks at 0, 600 and 1100 ms fire
            // at 0 and 1100, because 600 is under 1000 and 1100 is not.
            if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
                lastClickTime = now;
                onNoDoubleClick(v);
            }
        }

        /**
         * Subclasses put the real click handling here; it is called from onClick on the same
         * thread.
         */
        protected abstract void onNoDoubleClick(View v);
    }
}
