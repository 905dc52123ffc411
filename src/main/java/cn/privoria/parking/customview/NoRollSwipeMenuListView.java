package cn.privoria.parking.customview;

import android.content.Context;
import android.util.AttributeSet;

import cn.privoria.parking.customview.swipemenulistview.SwipeMenuListView;

/**
 * SwipeMenuListView that shows all its rows, for use inside a scroll view.
 */
public class NoRollSwipeMenuListView extends SwipeMenuListView {

    public NoRollSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. AT_MOST with it measures
        // every row, so the whole list lays out at full height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
