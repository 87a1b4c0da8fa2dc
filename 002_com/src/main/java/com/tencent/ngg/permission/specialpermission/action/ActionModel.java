package com.tencent.ngg.permission.specialpermission.action;

import com.tencent.ngg.utils.Logger2;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Configuration and runtime state of one action. All fields are public and changed directly, and
 * every list starts empty rather than null.
 */
public class ActionModel {

  public String actionId = "";
  // action 执行方式
  public String perform = "";
  // action 描述（自定义）
  public String actionDesc = "";
  // 判断是否已经执行 action 或者是否执行成功
  public String checkText = "";
  // action 标题
  public String actionTitle = "";
  // action 名称
  public String actionName = "";
  // 操作对象：文本
  public ArrayList<String> textList = new ArrayList<>();
  // 结果与期望不符合，是否需要按返回键重新尝试
  public boolean isNeedRetry = false;
  // 操作对象：图片
  public ArrayList<String> imageList = new ArrayList<>();
  // 滚动列表标识
  public String scrollClassName = "";
  // 滚动列表之后是否需要滚动
  public boolean isNeedScroll = false;
  // item view id
  public String viewId = "";
  public ArrayList<String> labelList = new ArrayList<>();
  // 需要点击的 clsss name list，遍历元素集合点击对应 class name 元素
  public ArrayList<String> clickClassNameList = new ArrayList<>();
  // 超时 timeOut 毫秒后视为执行失败
  public long timeOut = 3 * 1000;
  // 操作等待 delayTime 毫秒后再执行
  public long delayTime = 500;
  // retry 次数，用于控制循环体重入的次数
  public int retryCount = 0;
  // check 次数，用于控制 action 执行完成后，进行额外元素检查的次数
  public int checkCount = 0;
  // checkStatusType != 0 时，表示需要根据当前设备是否需要对 action 中的某个或者某几个操作做特殊处理
  // 具体的特殊处理在 checkStatusClassName、curCheckStatusText、targetCheckStatusText
  public int checkStatusType = 0;
  public STATUS status = STATUS.UNKNOWN; // 是否需要对 action 中的某个或者某几个操作做特殊处理，开关状态。
  public String checkStatusClassName = ""; // 需要检测的组件 class name，如开关控件
  public String curCheckStatusText = "";   // 需要检测的组件文本，如"关"
  public String targetCheckStatusText = "";// 需要检测的组件文本，如"开"
  public ActionModelState actionState = ActionModelState.INIT;// action 执行状态
  private Timer timer = null; // 检测当前 Action 是否执行超时的定时器
  public ArrayList<String> extraList = new ArrayList<>(); // 检测当前 Action 执行完成后，是否还存在或满足额外检查项
  public boolean isActionDone = false; // action 是否执行完成

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ActionModel {");
    builder.append("mId : ").append(actionId);
    builder.append(", isActionDone : ").append(isActionDone); // action 是否执行完成
    builder.append(", isNeedScroll : ").append(isNeedScroll);
    builder.append(", mActionState : ").append(actionState != null ? actionState.name() : actionState);
    builder.append(", mScrollClassName : ").append(scrollClassName); // 滚动列表标识
    builder.append(", mLabelList : ").append(labelList != null ? labelList.toString() : "null");
    builder.append(", mViewId : ").append(viewId); // item view id
    builder.append(", mPerform : ").append(perform);
    builder.append(", mTimeOut : ").append(timeOut);
    builder.append(", mCheckStatusType : ").append(checkStatusType);
    builder.append(", mStatus : ").append(status != null ? status.name() : status);
    builder.append(", mCheckStatusClassName : ").append(checkStatusClassName);
    builder.append(", mCurCheckStatusText : ").append(curCheckStatusText);
    builder.append(", mTargetCheckStatusText : ").append(targetCheckStatusText);
    builder.append(", mClickClassNameList : ").append(clickClassNameList != null ? clickClassNameList.toString() : clickClassNameList); // 需要点击的 clsss name list，遍历元素集合点击对应 class name 元素
    builder.append(", mDelayTime : ").append(delayTime); // 操作等待 delayTime 毫秒后再执行
    builder.append("}");
    return builder.toString();
  }

  public static final String TAG = ActionModel.class.getSimpleName();

  //启动action 执行超时的定时器，如果超时，将当前 action 标记为超时并继续执行后续 action
  public void startTimerCheck(long period) {
    Logger2.logDebugTagged(TAG, "startTimerCheck -> period : " + period + ", actionId : " + actionId);
    // Cancels any running timer first, so at most one timeout task is pending per action. The null
    // check below is then always true.
    stopTimerCheck();
    try {
      if (timer == null) {
        timer = new Timer();
      }
      // First run comes after period ms. The task stops the timer on that run, so it fires at most
      // once. A period of zero or less makes schedule throw, which is only logged, and no timeout
      // is set.
      timer.schedule(new ActionTimeoutTask(), period, period);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 停止检测 action 执行超时的定时器
  public void stopTimerCheck() {
    if (timer != null) {
      Logger2.logDebugTagged(TAG, "stopTimerCheck -> actionId : " + actionId);
      // A cancelled Timer cannot be scheduled again, so the field is nulled and the next start
      // makes a fresh one.
      timer.cancel();
      timer.purge();
      timer = null;
    }
  }

  // ActionMode 执行超时定时器任务
  private class ActionTimeoutTask extends TimerTask {
    @Override
    public void run() {
      Logger2.logErrorTagged(TAG, "run -> ActionMode执行超时，将执行状态改为超时，执行结果改为已执行，" +
              "继续执行后续Action, actionId : " + actionId);
      // Stopping from inside the task is allowed and ends the repeating schedule.
      stopTimerCheck();

      // 执行状态改为超时
      actionState = ActionModelState.TIMEOUT;

      // 执行结果改为已执行
      isActionDone = true;
      // 执行下一操作
      ActionExecutor.getInstance().execute();
    }
  }

  public static enum ActionModelState {
    INIT, // 初始状态
    EXECUTING, // 执行中
    FINISHED, // 执行结束
    TIMEOUT, // 执行超时
  }

  public enum STATUS {
    UNKNOWN,
    UNCHECKED,
    CHECKED,
  }
}
