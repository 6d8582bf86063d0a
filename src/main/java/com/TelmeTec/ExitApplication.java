package com.TelmeTec;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities handed to addActivity, so that exit() can finish them all when the app
 * exits.
 */
public class ExitApplication {
    private static ExitApplication instance;
    private List<Activity> activities = new LinkedList<>();

    public static ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void exit() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
