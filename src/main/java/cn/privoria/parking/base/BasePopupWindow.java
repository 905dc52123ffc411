/*
 * Popup sized to its content that closes on a touch outside it and measures its content as soon as
 * the content is set.
 */
package cn.privoria.parking.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events such as Back, which dismisses it.
        setFocusable(true);
        // 透明背景加外部可触摸，点击外部即关闭
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置后立即测量，调用方据 getMeasuredWidth/Height 计算弹出位置
     */
    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // UNSPECIFIED in both directions measures the content at its natural size, without any
        // parent limit.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }
}
