/*
 * Shows an update prompt whose confirm button hands the URL to the system DownloadManager, with a
 * notification that stays after completion. A qzgs of exactly "1" makes it forced: it cannot be
 * cancelled, stays open after a download is queued, and its other button closes all activities.
 */
package cn.privoria.parking.utils;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import cn.privoria.parking.customview.BaseDialog;
import cn.privoria.parking.customview.MessageDialog;

/**
 * 新版本提示：确定后交给系统下载管理器下载安装包（不自动安装）；qzgs 为 "1" 时强制更新，不能关闭提示
 */
public class UpdateManager {

    public static void showNoticeDialog(final Context context, final String url, String qzgs) {
        // Calling equals on the literal means null, or any value other than "1", simply gives the
        // optional prompt.
        final boolean force = "1".equals(qzgs);
        MessageDialog dialog = new MessageDialog(context, "发现新版本，是否下载更新？");
        dialog.setTitle("版本更新");
        dialog.setPositiveButton("立即下载", new BaseDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // enqueue returns at once and the download carries on outside the app; no id is
                // kept, so nothing here responds when it ends.
                manager.enqueue(new DownloadManager.Request(Uri.parse(url))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
                ToastUtil.makeShortText(context, "正在下载新版本，请在通知栏查看");
                // In forced mode the prompt stays up, and pressing download again queues another
                // download.
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
        if (force) {
            dialog.setCancelable(false);
            dialog.setNegativeButton("退出", new BaseDialog.OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog, View button) {
                    dialog.dismiss();
                    ActivityStack.getInstance().finishAllActivity();
                }
            });
        } else {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }
}
