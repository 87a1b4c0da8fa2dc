/*
 * Holds the one AppState that describes this app, built once from SDKBaseInfo, and changes it in
 * place for the user id, the push switch and the tags. Each setter returns true only when the
 * state really changed, which lets callers decide whether a new state sync is needed.
 */
package com.tencent.cgcore.network.push.keep_alive.core.common.platform.modules.state;

import android.text.TextUtils;

import com.tencent.cgcore.network.push.keep_alive.core.common.SDKBaseInfo;
import com.tencent.cgcore.network.push.keep_alive.core.common.protocal.base.AppState;

import java.util.ArrayList;

public class AppStateMgr
{
  private static final byte PushOff = 2;
  private static final byte PushOn = 1;
  private static final String TAG = "halley-cloud-AppStateMgr";
  private AppState selfState = new AppState(SDKBaseInfo.getAppId(), SDKBaseInfo.getBundle(), SDKBaseInfo.appVersionCode, SDKBaseInfo.appVersionName, SDKBaseInfo.uuid, (byte)1, (byte)1, null, null, null, -1, 1L);

  public ArrayList<AppState> getCurAppStates()
  {
    ArrayList<AppState> list = new ArrayList<AppState>();
    // The list holds the live selfState object, not a copy, so later setter calls change what an
    // earlier caller received.
    list.add(this.selfState);
    return list;
  }

  public boolean registUser(String uuid)
  {
    // A null uuid or the same uuid is ignored and reports false.
    if ((uuid != null) && (!uuid.equals(this.selfState.uuid)))
    {
      this.selfState.uuid = uuid;
      return true;
    }
    return false;
  }

  public boolean setIsPushOn(boolean pushOn)
  {
    int state;
    // Push on is stored as 1 and off as 2, matching PushOn and PushOff.
    if (pushOn)
      state = 1;
    else
      state = 2;
    if (this.selfState.isPushOn != state)
    {
      this.selfState.isPushOn = ((byte)state);
      return true;
    }
    return false;
  }

  public boolean addTag(String tag)
  {
    // A tag sits in at most one of taglist and untaglist: adding moves it out of untaglist. The
    // result is true only if the tag was newly put into taglist; an empty tag returns false and
    // changes nothing.
    boolean empty = TextUtils.isEmpty(tag);
    boolean added = false;
    if (!empty)
    {
      if (this.selfState.taglist == null)
        this.selfState.taglist = new ArrayList<String>();
      if (!this.selfState.taglist.contains(tag))
      {
        this.selfState.taglist.add(tag);
        added = true;
      }
      if ((this.selfState.untaglist != null) && (this.selfState.untaglist.contains(tag)))
        this.selfState.untaglist.remove(tag);
    }
    return added;
  }

  /**
   * Mirror of addTag: puts the tag into untaglist and takes it out of taglist, returning true only
   * when it was newly added to untaglist.
   */
  public boolean removeTag(String tag)
  {
    boolean empty = TextUtils.isEmpty(tag);
    boolean added = false;
    if (!empty)
    {
      if (this.selfState.untaglist == null)
        this.selfState.untaglist = new ArrayList<String>();
      if (!this.selfState.untaglist.contains(tag))
      {
        this.selfState.untaglist.add(tag);
        added = true;
      }
      if ((this.selfState.taglist != null) && (this.selfState.taglist.contains(tag)))
        this.selfState.taglist.remove(tag);
    }
    return added;
  }
}
