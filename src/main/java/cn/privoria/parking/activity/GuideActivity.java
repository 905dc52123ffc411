/*
 * Shows a four-page swipeable intro and, on a first run, a privacy-agreement dialog that must be
 * accepted before BaseApplication.init is called. initView reads the isFirstRun preference to
 * decide whether to show the dialog, then finds the pager. initData inflates every page up front,
 * wires the start button on the last page and links page selection to four indicator dots. The
 * dialog text comes from an asset file and is made clickable where the two agreement titles
 * appear. Accepting clears isFirstRun. Refusing in the follow-up dialog keeps it set and exits the
 * process, so the dialog returns on the next launch.
 */
package cn.privoria.parking.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.privoria.parking.R;
import cn.privoria.parking.baidu.service.LocationService;
import cn.privoria.parking.base.BaseActivity;
import cn.privoria.parking.base.BaseApplication;
import cn.privoria.parking.customview.BaseDialog;
import cn.privoria.parking.customview.MessageDialog;
import cn.privoria.parking.utils.ActivityStack;
import cn.privoria.parking.utils.SPUtil;
import cn.privoria.parking.utils.StatusBarUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Every page is inflated once and kept here. The adapter adds and removes these same View
     * objects.
     */
    private List<View> views;
    /**
     * One indicator dot per page, in pics order. onPageSelected indexes this list by page
     * position.
     */
    private List<View> dots;
    private Button brtn_01;

    private GuideAdapter vpAdapter;

    /**
     * Page layouts in display order. The last one must contain btn_start, which initData looks up.
     */
    private static final int[] pics = {R.layout.guide_view1,
            R.layout.guide_view2, R.layout.guide_view3, R.layout.guide_view4};

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
    @Override
    public void initWindow() {
        StatusBarUtil.setTransparent(GuideActivity.this);
    }

    @Override
    public void initView() {
        // The preference defaults to true, so a fresh install shows the dialog. Only accepting
        // sets it to false.
        if (SPUtil.getBooleanData("isFirstRun",true)){
            initPrivacyDialog();
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void initData() {
        views = new ArrayList<View>();

        // 初始化引导图片列表
        for (int i = 0; i < pics.length; i++) {
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the last page holds the start button. With four layouts, the lookup runs only
            // for i == 3.
            if (i == pics.length - 1) {
                brtn_01 = (Button) view.findViewById(R.id.btn_start);
                brtn_01.setTag("enter");
                brtn_01.setOnClickListener(this);
            }
            views.add(view);
        }
        // 初始化底部小点
        dots = new ArrayList<View>();
        // Four dots for four pages. A page added to pics needs a matching dot here, or
        // dots.get(position) in onPageSelected goes out of range.
        dots.add(findViewById(R.id.dot_0));
        dots.add(findViewById(R.id.dot_1));
        dots.add(findViewById(R.id.dot_2));
        dots.add(findViewById(R.id.dot_3));

        vpAdapter = new GuideAdapter(views);
        viewPager.setAdapter(vpAdapter);
        // 绑定回调
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // Both branches end the same way: MainActivity starts and this activity is
                // finished through ActivityStack.
                if (isVistor()){
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    ActivityStack.getInstance().finishActivity(this);
                }else{
                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                    ActivityStack.getInstance().finishActivity(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Page whose dot is currently highlighted. It starts at 0, the first page the pager shows.
     */
    private int oldPosition = 0;

    @Override
    public void onPageSelected(int position) {

        //设置底部小点选中状态
        dots.get(position).setBackgroundResource(R.drawable.dot_guide_focus);
        // The new dot is highlighted first, then the previous one is reset. Swiping from page 0 to
        // 1 focuses dot_1, clears dot_0 and stores 1.
        dots.get(oldPosition).setBackgroundResource(R.drawable.dot_guide_normal);
        oldPosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class GuideAdapter extends PagerAdapter {
        private List<View> views;//视图列表

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null list means zero pages.
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 按UTF-8逐行读取输入流，返回其全部文本内容
     */

    public static String getString(InputStream inputStream) {
        // Each line gets a trailing newline, the last one included, and line endings are
        // normalised: "a\r\nb" comes back as "a\nb\n". An empty stream gives "".
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String initAssets(String FileName){
        String result = null;
        try {
            // Returns null if the asset cannot be opened or read.
            InputStream is = getAssets().open(FileName);
            result = getString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public LocationService locationService;
    public Vibrator mVibrator;
    private void initPrivacyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_agreement, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvContent1 = (TextView) view.findViewById(R.id.textview_content1);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_Cancle);
        TextView tvSure = (TextView) view.findViewById(R.id.tv_Sure);
        TextView tvProtocol = (TextView) view.findViewById(R.id.tv_Protocol);
        TextView tvUserProtocol = (TextView) view.findViewById(R.id.tv_user_protocol);
        final String str = initAssets("privacy_agreement.txt");
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        String tvContent1Text = "1. 为向您提供地图、导航相关基本功能，我们会收集、使用必要的信息。\n" +
                "2. 基于您的明示授权及服务之必要，我们会收集您的位置（例如：您在使用导航功能时、基子位置查找周边车场信息时）；相机（用户您上传行驶证）。您有权拒绝或取消授权。\n" +
                "3.我们努力保护您的信息安全。\n" +
                "4. 未经过您的同意或提供服务必须，我们不会从第三方处获取、共享或提供您的信息；\n" +
                "5. 您可以查询、更正、删除您的个人信息，我们提供账户注销的渠道。";
        tvContent1.setText(tvContent1Text);

        // Sets one 45-pixel text size over the whole agreement text.
        style.setSpan(new AbsoluteSizeSpan(45), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each title is 8 characters including the 《》 brackets, so start+8 covers the title
        // exactly. The click span and the blue colour span share that range.
        int userStart = str.indexOf("《停车服务协议》");
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(GuideActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://portal.lot-service.example/agreement/user_agreement.html");
                intent.putExtra("tv_title", "用户协议");
                GuideActivity.this.startActivity(intent);
            }
        };
        style.setSpan(clickableSpanUser, userStart, userStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3072F6")), userStart, userStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Same 8-character rule for the second title, linked to the privacy-policy page.
        int privacyStart = str.indexOf("《用户隐私协议》");
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(GuideActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://portal.lot-service.example/policy/");
                intent.putExtra("tv_title", "隐私政策");
                GuideActivity.this.startActivity(intent);
            }
        };
        style.setSpan(clickableSpanPrivacy, privacyStart, privacyStart + 8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#3072F6")), privacyStart, privacyStart + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpans, so
        // the links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(style);
        //展示对话框
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view).show();
        // Cancel leaves this dialog open and shows a second dialog, where the user must either
        // agree or have the app exit.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is saved, the SDK is initialised, then the dialog closes, so the
                // dialog does not return on the next launch.
                SPUtil.saveBooleanData("isFirstRun",false);
                initSDK();
                dialog.dismiss();
            }
        });
        // These two text buttons open the same pages as the in-text spans: tvProtocol the privacy
        // policy and tvUserProtocol the user agreement, passed as H5_url and tv_title extras.
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://portal.lot-service.example/policy/");
                intent.putExtra("tv_title", "隐私政策");
                GuideActivity.this.startActivity(intent);
            }
        });

        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, H5WebViewActivity.class);
                intent.putExtra("H5_url", "https://portal.lot-service.example/agreement/user_agreement.html");
                intent.putExtra("tv_title", "用户协议");
                GuideActivity.this.startActivity(intent);
            }
        });
        // A transparent window background lets the inflated layout's own background set how the
        // dialog looks.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void showMessage() {
        MessageDialog messageDialog = new MessageDialog(this,"您需要同意云泊出行隐私政策，才能使用云泊出行，否则非常遗憾我们无法为您提供服务");
        messageDialog.setPositiveButton("同意", new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                // Same acceptance steps as tvSure: save false, initialise, dismiss.
                SPUtil.saveBooleanData("isFirstRun",false);
                initSDK();
                dialog.dismiss();
            }
        }).show();
        messageDialog.setNegativeButton("拒绝", new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                // isFirstRun stays true before the process exits, so the agreement dialog is shown
                // again on the next launch.
                SPUtil.saveBooleanData("isFirstRun",true);
                System.exit(0);
            }
        });
    }

    /**
     * Called only after acceptance has been saved, so BaseApplication.init here runs only for a
     * user who agreed.
     */
    private void initSDK() {
        BaseApplication.init();
    }
}
