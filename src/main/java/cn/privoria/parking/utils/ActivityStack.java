/*
 * Keeps a process-wide list of open activities in a single instance, so chosen or all pages can be
 * finished together. Entries are added and removed by the activities themselves, while the finish
 * methods also drop entries.
 */
package cn.privoria.parking.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的栈，BaseActivity 在 onCreate/onDestroy 中加入和移除
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    /**
     * Holds strong references, so an activity stays reachable until it is removed.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Removes the entry before finishing, so the later removeActivity from onDestroy finds nothing
     * left to remove.
     */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        activity.finish();
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy because finishActivity removes from the list during the loop. The class
        // must match exactly, so subclasses are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared after the loop, so the removeActivity calls that follow from onDestroy do
        // nothing.
        activities.clear();
    }
}
