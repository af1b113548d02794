package com.welravia.sem4.phone.base;

import android.app.Activity;
import android.content.Context;

import com.welravia.common.base.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the pages that are alive, so that they can all be closed at once.
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private final Map<Long, Object> tasks = new HashMap<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public Context getContext() {
        return AppInfo.getApp();
    }

    /**
     * Downloads under way: the DownloadManager id of each, with what is to be stored when it
     * completes.
     */
    public Map<Long, Object> getTasks() {
        return tasks;
    }
}
