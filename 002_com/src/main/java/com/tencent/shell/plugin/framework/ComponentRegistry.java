/*
 * ComponentRegistry collects a plugin's activity and service info objects in insertion order,
 * skipping any object that equals one already added. The getters return the live lists, so changes
 * a caller makes to them change the registry.
 */
package com.tencent.shell.plugin.framework;

import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class ComponentRegistry {

    private List<ActivityInfo> activities = new ArrayList<>();
    private List<ServiceInfo> services = new ArrayList<>();

    public void addActivity(ActivityInfo activityInfo) {
        if (!activities.contains(activityInfo))
            activities.add(activityInfo);
    }

    public void addService(ServiceInfo serviceInfo) {
        if (!services.contains(serviceInfo))
            services.add(serviceInfo);
    }

    public List<ActivityInfo> getActivities() {
        return activities;
    }

    public List<ServiceInfo> getServices() {
        return services;
    }
}
