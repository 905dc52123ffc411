package cn.privoria.parking.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.privoria.parking.R;

/**
 * 支付窗口: full-width dialog at the bottom of the screen. Callers set its content after show().
 */
public class OrderPayDialog extends Dialog {

    /**
     * Same MyDialog theme as the other dialogs. The bottom, full-width placement is applied on
     * every show(), not here.
     */
    public OrderPayDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    public void show() {
        super.show();
        // Set once the window exists, so the floating theme's wrap-content size is replaced.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
