package com.welravia.sem4.phone.base;

import android.app.Activity;
import android.content.Context;

import com.welravia.common.base.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the pages that are alive, so that they can all be closed at once, and plain values that
 * one page leaves for another (the data-plan pages hand the order to be paid on this way).
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();
    private final Map<Long, Object> tasks = new HashMap<>();
    private String token;
    private String userId;
    private String userName;
    private String phoneNumber;
    private String channel;
    private String deviceId;
    private String avatarUrl;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
