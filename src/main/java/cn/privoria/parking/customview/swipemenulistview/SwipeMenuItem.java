package cn.privoria.parking.customview.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu.
 */
public class SwipeMenuItem {

    private final Context context;
    Drawable background;
    /**
     * Unset fields stay 0. Width 0 gives an invisible button and title colour 0 gives transparent
     * text.
     */
    int width;
    String title;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /**
     * @param resId a drawable or colour resource
     */
    public void setBackground(int resId) {
        // A colour resource comes back as a ColorDrawable.
        background = ContextCompat.getDrawable(context, resId);
    }

    /**
     * @param width in px
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param titleSize in sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
