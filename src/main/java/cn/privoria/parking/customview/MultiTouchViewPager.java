package cn.privoria.parking.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that still gets multi-touch events when a child has blocked interception, e.g. for
 * pinch zoom inside a page.
 */
public class MultiTouchViewPager extends ViewPager {

    private boolean mIsDisallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // descendant requested disallow intercept touch event on ViewPager,
        // so keep the info if we later need to force disallow intercept touch event on two finger gesture
        this.mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only multi-pointer events override the child's request; single touches follow it
        // unchanged.
        if ((ev.getPointerCount() > 1) && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false); // The ViewPager requires allow intercept touch event on two finger gesture
            boolean handled = super.dispatchTouchEvent(ev);
            // Sets the flag back to true after dispatch; this is correct because the branch only
            // runs when the flag was true.
            requestDisallowInterceptTouchEvent(true); // Then restore the disallow state back
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
