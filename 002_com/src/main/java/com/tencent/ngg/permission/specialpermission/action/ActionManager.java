/*
 * Process-wide singleton holding the shared list of ActionModel entries. Callers reach it through
 * getInstance and read the list via getActionModels, which hands back the live list by reference,
 * so every caller reads and changes the same instance.
 */
package com.tencent.ngg.permission.specialpermission.action;

import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;

public class ActionManager {
  public static final String TAG = "b";
  private FeatureModel featureModel = null; // 当前设备型号
  private volatile ArrayList<ActionModel> actionModels = new ArrayList<>();
  private static ActionManager instance = null;

  public static ActionManager getInstance() {
    if (instance == null) {
      synchronized(ActionManager.class) {
        if (instance == null) {
          instance = new ActionManager();
        }
      }
    }
    return instance;
  }

  private ActionManager() {
    Logger2.logDebugTagged(TAG, "ActionManager<init>");
  }

  private void checkActionQueue() {
    if (actionModels == null) {
      actionModels = new ArrayList<ActionModel>();
      Logger2.logDebugTagged(TAG, "checkActionQueue");
    }
  }

  public ArrayList<ActionModel> getActionModels(){
    // Guards against the field having been set to null by putting a fresh empty list in its place.
    checkActionQueue();
    return actionModels;
  }
}
