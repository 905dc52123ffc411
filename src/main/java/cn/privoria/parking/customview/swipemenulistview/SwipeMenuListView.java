/*
 * Wraps any ListAdapter so each row becomes a MenuRow: the adapter's view, with a strip of buttons
 * laid out just past its right edge. A drag that starts on a row, moves past touch slop and is
 * more horizontal than vertical slides that row's content and menu left together. On release the
 * row snaps fully open or shut, and the open one is remembered as openRow. While a row is open,
 * the next touch anywhere except its menu only closes it. Touch state is set on ACTION_DOWN in
 * onInterceptTouchEvent and read by onTouchEvent.
 */
package cn.privoria.parking.customview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left on a horizontal drag to reveal the menu built by the
 * SwipeMenuCreator. A tap on a revealed item calls the OnMenuItemClickListener with the row
 * position, the row's menu and the item index, then closes the row.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Row under the latest ACTION_DOWN, or null when the touch hit no row or hit a view that is
     * not a MenuRow.
     */
    private MenuRow touchedRow;
    private MenuRow openRow;
    private float downX;
    private float downY;
    /**
     * Offset at ACTION_DOWN, so dragging an already open row continues from where its menu sits.
     */
    private int downOffset;
    private boolean swiping;
    /**
     * True while a gesture that closed the open menu is being consumed; cleared on ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean swallow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped; any other adapter is wrapped so that its rows come back
        // as MenuRow.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives INVALID_POSITION (-1) off the rows, and getChildAt returns
                // null for an out-of-range index, leaving touchedRow null.
                View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
                downOffset = touchedRow == null ? 0 : touchedRow.offset;
                // A touch anywhere but on the open menu only closes it.
                swallow = openRow != null && (openRow != touchedRow || downX < openRow.getRight() - openRow.offset);
                // Example: an open row with right edge 1080 and offset 300 has its menu from x
                // 780. A down at x 500 on that row, or any down on another row, closes it and
                // takes the whole gesture.
                if (swallow) {
                    openRow.setOffset(0);
                    openRow = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting once startsSwipe accepts the move makes ListView cancel the child's
                // touch and send the rest of the gesture to onTouchEvent.
                if (startsSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallow = false;
            }
            return true;
        }
        // Detects a swipe that starts while the list itself already owns the gesture, since
        // onInterceptTouchEvent is no longer called for those moves.
        if (action == MotionEvent.ACTION_MOVE && !swiping && startsSwipe(ev)) {
            // The list stops treating the gesture as a tap or a scroll.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                // Dragging left raises the offset: downOffset 0, downX 900 and x 700 give 200, and
                // setOffset clamps that to the menu width.
                touchedRow.setOffset(downOffset + (int) (downX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Snaps on half the menu width: with a 300 px menu an offset of 160 opens fully to
                // 300, while 150 closes to 0 because the test is strict.
                boolean open = touchedRow.offset > touchedRow.menuView.getWidth() / 2;
                touchedRow.setOffset(open ? touchedRow.menuView.getWidth() : 0);
                openRow = open ? touchedRow : null;
                swiping = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        // A swipe needs a MenuRow under the down and horizontal travel past the system touch slop
        // that exceeds vertical travel. Once true, it stays true until the gesture ends.
        float dx = Math.abs(ev.getX() - downX);
        if (touchedRow != null && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && dx > Math.abs(ev.getY() - downY)) {
            swiping = true;
        }
        return swiping;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A row: the adapter's view with the menu laid out to its right, shifted left by offset.
     */
    private class MenuRow extends ViewGroup {

        View content;
        final LinearLayout menuView;
        /**
         * Rewritten by MenuAdapter.getView on each bind, so a recycled row reports its current
         * adapter position to the click listener.
         */
        int position;
        /**
         * Leftward shift of content and menu, kept between 0 and the menu's width.
         */
        int offset;

        MenuRow(View content, final SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setText(item.title);
                button.setTextSize(item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        // A click closes the row, and openRow is cleared only if it still points
                        // at this row.
                        setOffset(0);
                        if (openRow == MenuRow.this) {
                            openRow = null;
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        void setContent(View view) {
            // The wrapped adapter may reuse the old content or return a new view; a new one goes
            // in at index 0 so menuView stays the second child.
            if (view != content) {
                removeView(content);
                content = view;
                addView(content, 0);
            }
        }

        void setOffset(int newOffset) {
            // Example: with a 300-wide menu, going from offset 100 to 250 moves both children 150
            // px left without a layout pass. A menu of width 0 keeps the offset at 0.
            newOffset = Math.max(0, Math.min(newOffset, menuView.getWidth()));
            content.offsetLeftAndRight(offset - newOffset);
            menuView.offsetLeftAndRight(offset - newOffset);
            offset = newOffset;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row's content fills the list's width, as a plain ListView row does.
            int contentWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            content.measure(contentWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = content.getMeasuredHeight();
            // The menu is measured at its natural width, the sum of its buttons' widths, and at
            // exactly the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            // Layout reapplies the current offset, so an open row stays open after a relayout.
            content.layout(-offset, 0, width - offset, height);
            menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Wraps the caller's adapter so that each of its rows comes inside a MenuRow.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A recycled row keeps the menu it was built with and passes its old content back as
            // convertView. It is closed and dropped as openRow because it now shows another item.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.setContent(adapter.getView(position, row.content, parent));
                row.setOffset(0);
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                SwipeMenu menu = new SwipeMenu();
                // create receives no row position; a row built while menuCreator is null keeps an
                // empty menu even after recycling.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Types pass through unchanged, so a MenuRow is recycled only into positions whose
            // wrapped content has the same type.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
