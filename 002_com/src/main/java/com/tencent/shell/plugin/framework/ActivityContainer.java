/*
 * ActivityContainer keeps a single process-wide mapping from plugin activity ComponentNames to
 * ShellStub stub class names. allocShellActivity reserves the next unused stub for a component;
 * getShellActivity looks up a component's stub, and findComponentByShell goes the other way. Two
 * lists of hash codes record which stub names and which components are taken. Nothing in the class
 * removes an entry, and nextFreeIndex only grows. As a result, at most 99 components can be given
 * a stub over the life of the instance.
 */
package com.tencent.shell.plugin.framework;

import android.content.ComponentName;

import com.tencent.nbf.basecore.api.log.NBFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ActivityContainer {


    /**
     * This singleton is created eagerly when the class is loaded, and getInstance always returns
     * the same object.
     */
    private static ActivityContainer instance = new ActivityContainer();

    public static ActivityContainer getInstance(){
        return instance;
    }




    /**
     * Each entry maps a plugin component to its stub name, for example one component to
     * "com.tencent.shell.ShellStub$Activity3". Values are unique because each index is handed out
     * once.
     */
    private Map<ComponentName, String> shellActivityByComponent = new HashMap<>();

    /**
     * This list holds hash codes of the stub names already handed out, and findFreeIndex checks
     * candidates against it.
     */
    private List<Integer> usedShellIds = new ArrayList<>();
    /**
     * This list holds hash codes of the components already given a stub. The duplicate test in
     * allocShellActivity compares these hash codes rather than the map keys.
     */
    private List<Integer> usedComponentIds = new ArrayList<>();

    /**
     * The starting value is 1 because there is no Activity0. After each allocation it moves one
     * past the index just used, so a search never goes back to a lower index.
     */
    private int nextFreeIndex = 1;

    /**
     * 分配壳Activity, 若该插件Activity已经分配, 则不再分配.
     * @param componentName 插件Activity
     */
    public void allocShellActivity(android.content.ComponentName componentName) {
        NBFLog.i("ActivityContainer", "[zany] --->alloc shell activity, plugin Activity: " + componentName);
        // When a component is already registered, the method returns early and keeps its first
        // stub; a second call does not allocate another one.
        if (usedComponentIds.contains(componentName.hashCode())) {
            NBFLog.i("ActivityContainer", "[zany] plugin's shell activity is already exist.");
            return;
        }
        int shellIndex = findFreeIndex();
        NBFLog.i("ActivityContainer", "[zany] query free shell activity index: " + shellIndex);
        // -1 means every index from nextFreeIndex to 99 is taken. The component is then left
        // unmapped, and getShellActivity returns null for it.
        if (shellIndex == -1) {
            NBFLog.w("ActivityContainer", "[zany] alloc free shell activity failed.");
            return;
        }
        // For example, if index 5 is allocated, nextFreeIndex becomes 6 and the next search starts
        // at Activity6.
        nextFreeIndex = shellIndex + 1;
        String activityName = String.format(Locale.ENGLISH, "com.tencent.shell.ShellStub$Activity%d", shellIndex);
        NBFLog.i("ActivityContainer", "[zany] query free shell activity: " + activityName);
        try {
            usedShellIds.add(activityName.hashCode());
        } catch (Exception e) {
            NBFLog.e("ActivityContainer", "[zany] add used activity e: " + e.getMessage());
        }
        try {
            usedComponentIds.add(componentName.hashCode());
        } catch (Exception e) {
            NBFLog.e("ActivityContainer", "[zany] add used component e: " + e.getMessage());
        }
        shellActivityByComponent.put(componentName, activityName);
        NBFLog.i("ActivityContainer", "[zany] <---alloc shell activity, plugin Activity: " + componentName);
    }


    /**
     * 根据壳Activity查找保存的插件Activity(内部实现: 根据map的value(壳Activity)查找key(插件Activity)
     * @param shellName 壳Activity
     * @return 插件Activity
     */
    public ComponentName findComponentByShell(String shellName) {
        // The first check scans the map's values, and the loop then scans the entries again to
        // find the matching key. The method returns null when no component holds this stub name.
        if (shellActivityByComponent.values().contains(shellName)) {
            for (Map.Entry<ComponentName, String> componentNameStringEntry : shellActivityByComponent.entrySet()) {
                ComponentName componentName = componentNameStringEntry.getKey();
                String shell = componentNameStringEntry.getValue();
                if (shellName.equals(shell)) {
                    return componentName;
                }
            }
        }
        return null;
    }

    /**
     * 查找壳Activity
     * 内部实现: 根据插件Activity(key), 查找壳Activity(value)
     * @param componentName 插件Activity
     * @return 壳Activity
     */
    public String getShellActivity(ComponentName componentName) {
    	NBFLog.i("ActivityContainer", "[zany] get shell activity: " + componentName);
        // The result is null for a component that was never allocated or whose allocation failed.
        String shellActivity = shellActivityByComponent.get(componentName);
        NBFLog.i("ActivityContainer", "[zany] get shell activity: " + shellActivity);
        return shellActivity;
    }


    /**
     * Scans from nextFreeIndex through 99 inclusive (ShellStub declares Activity1 to Activity99) and
     * returns the first index whose stub name is unused, or -1 when none is left.
     */
    private int findFreeIndex() {
        String activityName;

        int index = nextFreeIndex;
        // For example, with nextFreeIndex at 6 and the hash of "...Activity6" already in
        // usedShellIds, the loop moves on and tries index 7.
        while (index <= 99) {
            activityName = String.format(Locale.ENGLISH, "com.tencent.shell.ShellStub$Activity%d", index);
            if (!usedShellIds.contains(activityName.hashCode())) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
