/*
 * CoordinatorLayout behaviour that places a bottom sheet at a top taken from its state and drags
 * it vertically with a ViewDragHelper between the expanded and collapsed tops. It animates the
 * sheet to a target state frame by frame. The first onLayoutChild captures the child and creates
 * the helper; until then setState only records the state and touches pass through. On release the
 * callback sees the settling state first, and if it starts no settle of its own, the sheet goes to
 * the closest resting top.
 */
package cn.privoria.parking.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING;

/**
 * Bottom sheet behaviour with a half-expanded resting state. States: 1 dragging, 2 settling,
 * 3 expanded, 4 collapsed (peek height shown), 6 half expanded. When a drag is released
 * the callback gets state 2 with the sheet's top, and may pick the state to settle to by calling
 * setState; otherwise the sheet settles to the nearest of 3, 6 and 4.
 */
public class BottomSheetBehaviorView<V extends View> extends CoordinatorLayout.Behavior<V> {

    /**
     * Collapsed top = parent height minus this. Changing it moves a laid-out sheet only at the
     * next layout or setState.
     */
    private int peekHeight;
    private int state = STATE_COLLAPSED;
    private int parentHeight;
    private WeakReference<V> viewRef;
    private ViewDragHelper dragHelper;
    private BottomSheetCallback callback;
    private boolean ignoreEvents;
    private int targetState;
    /**
     * True while settleRunnable is posted, so repeated setState calls during an animation do not
     * start a second frame loop.
     */
    private boolean settling;

    public BottomSheetBehaviorView() {
    }

    public BottomSheetBehaviorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorView<V> from(V view) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        if (!(params.getBehavior() instanceof BottomSheetBehaviorView)) {
            params.setBehavior(new BottomSheetBehaviorView<V>());
        }
        return (BottomSheetBehaviorView<V>) params.getBehavior();
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }

    public void setState(int state) {
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            // Not laid out yet: onLayoutChild places the sheet.
            this.state = state;
            return;
        }
        targetState = state;
        // smoothSlideViewTo returns false when the sheet already sits at the target top. The new
        // state is then dispatched at once, without animation.
        if (dragHelper.smoothSlideViewTo(child, child.getLeft(), topOf(state))) {
            this.state = STATE_SETTLING;
            // A new target during a settle only changes targetState and the helper's destination.
            if (!settling) {
                settling = true;
                ViewCompat.postOnAnimation(child, settleRunnable);
            }
        } else {
            dispatchState(state);
        }
    }

    private int topOf(int state) {
        // Expanded puts the sheet's bottom at the parent's bottom, clamped to 0 for a sheet taller
        // than the parent. Example: parent 2000, sheet 1200 and peek 300 give expanded 800,
        // collapsed 1700 and half expanded (800 + 1700) / 2 = 1250.
        int expanded = Math.max(0, parentHeight - viewRef.get().getHeight());
        int collapsed = parentHeight - peekHeight;
        switch (state) {
            case STATE_EXPANDED:
                return expanded;
            case STATE_HALF_EXPANDED:
                return (expanded + collapsed) / 2;
            default:
                return collapsed;
        }
    }

    private void dispatchState(int state) {
        // Repeats are dropped. setState assigns STATE_SETTLING directly without coming here, so an
        // animation started by setState sends the callback no settling state.
        if (this.state == state) {
            return;
        }
        this.state = state;
        V child = viewRef.get();
        if (callback != null && child != null) {
            callback.onStateChanged(child, state, child.getTop());
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // Saved before the parent resets the child, so a sheet in the middle of a drag or settle
        // keeps its position across a relayout.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        if (viewRef == null) {
            viewRef = new WeakReference<>(child);
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        // Example: in state 6, with the topOf numbers, the sheet is laid out at top 1250 wherever
        // the parent put it.
        int top = state == STATE_DRAGGING || state == STATE_SETTLING ? savedTop : topOf(state);
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (dragHelper == null || !child.isShown()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // An expanded sheet leaves drags that start on a scrolled list to the list.
            ignoreEvents = !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())
                    || (state == STATE_EXPANDED && scrollableUnder(child, event.getRawX(), event.getRawY()));
        }
        // An ignored gesture sends the helper nothing. Otherwise the helper also gets the down and
        // starts intercepting once the movement passes the touch slop over the sheet.
        return !ignoreEvents && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (dragHelper == null || ignoreEvents || !child.isShown()) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private static boolean scrollableUnder(View view, float rawX, float rawY) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (rawX < location[0] || rawY < location[1]
                || rawX >= location[0] + view.getWidth() || rawY >= location[1] + view.getHeight()) {
            return false;
        }
        // -1 asks whether the view can still scroll up. A list already at its top lets the drag
        // move the sheet.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (scrollableUnder(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return viewRef != null && child == viewRef.get();
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                dispatchState(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (callback != null) {
                // 0 at the collapsed top and 1 at the expanded top. With the topOf numbers, a top
                // of 1250 gives (1700 - 1250) / 900 = 0.5. It also fires on every settle frame.
                callback.onSlide(changedView, (float) (topOf(STATE_COLLAPSED) - top) / (topOf(STATE_COLLAPSED) - topOf(STATE_EXPANDED)));
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            // Set before the callback, so the check below can tell whether the callback's own
            // setState changed the state or started a settle.
            state = STATE_SETTLING;
            if (callback != null) {
                callback.onStateChanged(releasedChild, STATE_SETTLING, top);
            }
            // Both tests pass only if the callback did nothing. Its setState either reaches an
            // already-reached top, which changes state, or animates, which puts the helper into
            // settling.
            if (state == STATE_SETTLING && dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING) {
                int nearest = STATE_COLLAPSED;
                // Release velocity is ignored, and ties keep the earlier pick, collapsed first.
                // Example with the topOf numbers: released at 1000, the distances are 700 to
                // collapsed, 200 to expanded and 250 to half expanded, so the sheet goes to
                // expanded.
                for (int candidate : new int[]{STATE_EXPANDED, STATE_HALF_EXPANDED}) {
                    if (Math.abs(top - topOf(candidate)) < Math.abs(top - topOf(nearest))) {
                        nearest = candidate;
                    }
                }
                setState(nearest);
            }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(topOf(STATE_EXPANDED), Math.min(top, topOf(STATE_COLLAPSED)));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return topOf(STATE_COLLAPSED) - topOf(STATE_EXPANDED);
        }
    };

    private final Runnable settleRunnable = new Runnable() {
        @Override
        public void run() {
            V child = viewRef.get();
            // Moves the sheet one frame and returns true while the scroller still runs. A drag
            // that captures the sheet ends the loop, because the helper then leaves its settling
            // state.
            if (child != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(child, this);
            } else {
                settling = false;
                // Skipped when a drag took over, since the state is then dragging; otherwise
                // targetState becomes the reported state.
                if (state == STATE_SETTLING) {
                    dispatchState(targetState);
                }
            }
        }
    };

    public abstract static class BottomSheetCallback {

        /**
         * @param offset the sheet's top within its parent, in px
         */
        public abstract void onStateChanged(View bottomSheet, int newState, int offset);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
