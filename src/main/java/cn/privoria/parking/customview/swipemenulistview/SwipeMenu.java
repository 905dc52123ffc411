package cn.privoria.parking.customview.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items revealed behind one row, left to right.
 */
public class SwipeMenu {

    /**
     * Read directly by SwipeMenuListView; list order is button order.
     */
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
