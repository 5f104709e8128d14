/*
 * Keeps activities in a list in push order so a caller can finish all of them except one class.
 * Activities must pair pushActivity with popActivity for the list to stay accurate.
 */
package com.selnolin.heheyu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;
    private List<Activity> activityList = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removes only the first matching entry, so an activity pushed twice stays listed once.
        activityList.remove(activity);
    }

    public void popAllActivityExceptOne(Class<?> cls) {
        // Iterates over a copy because entries are removed from the real list inside the loop,
        // which would otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityList)) {
            // isInstance also keeps subclasses of cls. Only activities held in this list are
            // finished.
            if (!cls.isInstance(activity)) {
                activityList.remove(activity);
                activity.finish();
            }
        }
    }
}
