/*
 * Builds an Android view from a view model and applies its common attributes. createAndSetView
 * stores the parent and model, asks the subclass's onCreateView for the view, converts
 * DyCommonAttr into layout params, size, padding, visibility, background and listeners in
 * applyCommonAttr, and then calls the onCreateViewFinish hook. Click, long-click and switch
 * listeners send the model's action to the ActionConsumer along with the key/value pair that
 * DyCommonAttr recorded for that action's expression. getRootLayout walks parentLayout up to the
 * node flagged as root, and card height and screen position are taken from that root. Listeners
 * read actionConsumer when an event fires, so a consumer set after creation still receives events.
 */
package com.tencent.leaf.card.view.baseView;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.tencent.leaf.card.DyUtils;
import com.tencent.leaf.card.utils.ViewUtils;
import com.tencent.leaf.card.view.viewGroup.DyViewGroupLayout;
import com.tencent.leaf.engine.ActionConsumer;
import com.tencent.leaf.st.STLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * T is the Android view produced, S the view model that carries commonAttr, and V the business
 * data passed to fillValue.
 */
public abstract class DyViewLayout<T extends View, S extends DyBaseViewModel, V extends DyBaseDataModel>
    implements DyAbstractView {

  public Context mContext;
  protected S dyBaseViewModel;
  public DyViewGroupLayout parentLayout;
  /**
   * Assigned in createViewInGroup before applyCommonAttr runs, because listener setup and the
   * Switch check read this field.
   */
  public T mView;
  /**
   * Keeps "" unless the common attributes supply a non-empty name.
   */
  public String name = "";
  /**
   * Set from the common attributes during creation. It decides whose layout params are built and
   * where getRootLayout stops.
   */
  public boolean isRootLayout = false;
  public STLogInfo stInfo = null;
  /**
   * If still null when applyCommonAttr finishes, it is replaced by a placeholder.
   */
  private ActionConsumer actionConsumer;
  /** 资源名和对应id的映射表 */
  private LinkedHashMap<String, Integer> resMapping;
  private Activity outerActivity;

  public DyViewLayout(Context context) {
    this.mContext = context;
  }

  public void setResMapping(LinkedHashMap<String, Integer> resMapping) {
    this.resMapping = resMapping;
  }

  public LinkedHashMap<String, Integer> getResMapping() {
    return resMapping;
  }

  public void setOuterActivity(Activity activity) {
    this.outerActivity = activity;
  }

  public ActionConsumer getActionConsumer() {
    return actionConsumer;
  }

  @Override
  public abstract T onCreateView(Context context);

  /**
   * Called only after the view exists and the common attributes have been applied, with mView
   * already set.
   */
  protected void onCreateViewFinish(T view, S dyBaseViewModel) {}

  public Activity getOuterActivity() {
    return outerActivity;
  }

  /** 构建View */
  public T createAndSetView(DyViewGroupLayout parentLayout, S dyBaseViewModel) {
    // These fields are stored before the null checks, so even a call that returns null replaces
    // the earlier parent and model.
    this.parentLayout = parentLayout;
    this.dyBaseViewModel = dyBaseViewModel;

    if (this.dyBaseViewModel == null) {
      return null;
    }

    if (this.dyBaseViewModel.commonAttr == null) {
      return null;
    }

    // The parent's mView is cast to ViewGroup, so a parent layout whose view is not a ViewGroup
    // throws ClassCastException here.
    T view = createViewInGroup(parentLayout != null ? (ViewGroup) parentLayout.mView : null,
        dyBaseViewModel);
    if (view == null) {
      return null;
    }
    mView = view;
    onCreateViewFinish(view, dyBaseViewModel);
    return view;
  }

  /**
   * Returns null without a context, and also when onCreateView returns null.
   */
  private T createViewInGroup(ViewGroup parent, S dyBaseViewModel) {
    if (mContext == null || dyBaseViewModel.commonAttr == null) {
      return null;
    }
    // 创建VIEW
    T view = onCreateView(mContext);
    if (view == null) {
      return null;
    }
    mView = view;
    // 填充公用属性
    applyCommonAttr(parent, view, dyBaseViewModel.commonAttr);

    return view;
  }

  /** 设置基础属性 */
  private void applyCommonAttr(ViewGroup parent, View view, DyCommonAttr dyCommonAttr) {

    view.setClickable(dyCommonAttr.isClickable());
    view.setLongClickable(dyCommonAttr.isLongClickable());
    if (!TextUtils.isEmpty(dyCommonAttr.getName())) {
      this.name = dyCommonAttr.getName();
    }

    view.setId(DyUtils.generateViewId());

    // Must be set before chooseLayoutParams, which uses this flag to pick between the parent's
    // params type and the view's own.
    this.isRootLayout = dyCommonAttr.isRootLayout();

    // 设置宽高
    ViewGroup.LayoutParams layoutParams = chooseLayoutParams(view, parent, dyCommonAttr);
    // Used when neither the parent nor the view is a RelativeLayout, LinearLayout or AbsListView.
    // Its width and height are overwritten just below anyway.
    if (layoutParams == null) {
      layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    // Width mapping: 0, including a missing value, gives WRAP_CONTENT, -1 gives MATCH_PARENT, any
    // other negative goes through getRelativeToScreenWidthPx, and a positive value such as 100
    // becomes dip2px(100).
    if (dyCommonAttr.getLayout_width() == 0) {
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    } else if (dyCommonAttr.getLayout_width() == -1) {
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    } else {
      if (dyCommonAttr.getLayout_width() == -1) {
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      } else if (dyCommonAttr.getLayout_width() < 0) {
        layoutParams.width = (int) ViewUtils
            .getRelativeToScreenWidthPx(dyCommonAttr.getLayout_width());
      } else if (dyCommonAttr.getLayout_width() > 0) {
        layoutParams.width = ViewUtils.dip2px(dyCommonAttr.getLayout_width());
      }
    }
    // Height uses the same mapping. Negative heights other than -1 are also passed to the
    // screen-width conversion.
    if (dyCommonAttr.getLayout_height() == -1) {
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    } else if ((dyCommonAttr.getLayout_height() < 0)
        && (dyCommonAttr.getLayout_height() != -1)) {
      layoutParams.height = (int) ViewUtils
          .getRelativeToScreenWidthPx(dyCommonAttr.getLayout_height());
    } else {
      if (dyCommonAttr.getLayout_height() == 0) {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else {
        layoutParams.height = ViewUtils.dip2px(dyCommonAttr.getLayout_height());
      }
    }
    view.setLayoutParams(layoutParams);

    // 最小高度和宽度
    if (dyCommonAttr.getMinHeight() > 0) {
      view.setMinimumHeight(ViewUtils.dip2px(dyCommonAttr.getMinHeight()));
    }
    if (dyCommonAttr.getMinHeight() < 0) {
      view.setMinimumHeight(
          (int) ViewUtils.getRelativeToScreenWidthPx(dyCommonAttr.getMinHeight()));
    }
    if (dyCommonAttr.getMinWidth() > 0) {
      view.setMinimumWidth(ViewUtils.dip2px(dyCommonAttr.getMinWidth()));
    }
    if (dyCommonAttr.getMinWidth() < 0) {
      view.setMinimumWidth((int) ViewUtils.getRelativeToScreenWidthPx(dyCommonAttr.getMinWidth()));
    }

    // 设置padding
    ArrayList<Float> padding = dyCommonAttr.getPadding();
    // Needs at least four values, in left, top, right, bottom order. With three or fewer, padding
    // is skipped entirely, and values past the fourth are ignored.
    if (padding != null && padding.size() > 3) {
      view.setPadding(ViewUtils.dip2px(padding.get(0)), ViewUtils.dip2px(padding.get(1)),
          ViewUtils.dip2px(padding.get(2)), ViewUtils.dip2px(padding.get(3)));
    }

    // 设置控件可见性 gone,visible,invisible
    view.setVisibility(DyUtils.transformVisibilityValue(dyCommonAttr.getVisibility()));

    // 设置ID
    view.setId(DyUtils.generateViewId());

    // getBackground records any background expression in the table as it resolves the value, and
    // the status-0 variant is the one applied here.
    DyUtils.fillValueByStatus(this, dyCommonAttr, 0,
        dyCommonAttr.getBackground());// 解析背景属性，用取status为0的值

    // The getAction call inside setOnClickListener is what writes the table entry that clicks
    // later send.
    if (dyCommonAttr.isClickable()) {
      setOnClickListener();
    }

    // Switches get a checked-change listener whether or not isClickable is set.
    if (mView instanceof Switch) {// 设置switch监听
      setSwitchActionListener();
    }

    if (dyCommonAttr.isLongClickable()) {
      setLongClickActionListener();
    }

    // The placeholder overrides only parseURL, which returns a fixed message. It is installed only
    // when no consumer was set before creation.
    if (actionConsumer == null) {
      actionConsumer = new ActionConsumer() {
        @Override
        public String parseURL(String url) {
          return "You forget set ActionConsumer !";
        }
      };
    }

    if (resMapping == null) {
      resMapping = new LinkedHashMap<>();
    }
  }

  public void setActionConsumer(ActionConsumer actionConsumer) {
    this.actionConsumer = actionConsumer;
  }

  public DyBaseViewModel getDyBaseViewModel() {
    return dyBaseViewModel;
  }

  /**
   * Picks the params class from the type of the view passed in. RelativeLayout gets margins and
   * rules, LinearLayout gets weight, margins and gravity, AbsListView gets plain params, and
   * anything else gets null. The MATCH_PARENT × WRAP_CONTENT size set here is replaced by the
   * caller.
   */
  private ViewGroup.LayoutParams createLayoutParams(View parent, DyCommonAttr dyCommonAttr) {
    ViewGroup.LayoutParams layoutParams = null;
    if (parent instanceof RelativeLayout) {
      layoutParams = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      ArrayList<Float> margins = dyCommonAttr.getLayout_margin();
      // Margins are applied only with at least four values, in left, top, right, bottom order.
      if (margins != null && margins.size() > 3) {
        ((RelativeLayout.LayoutParams) layoutParams)
            .setMargins(ViewUtils.dip2px(margins.get(0)),
                ViewUtils.dip2px(margins.get(1)),
                ViewUtils.dip2px(margins.get(2)),
                ViewUtils.dip2px(margins.get(3)));
      }

      // Each recognised token adds its own rule, so "align_parent_right,center_vertical" adds
      // both. Tokens are upper-cased but not trimmed, so " CENTER_VERTICAL" with a leading space
      // is ignored.
      for (String gravity : dyCommonAttr.getLayout_gravity()) {
        // 处理gravity
        switch (gravity.toUpperCase(Locale.ROOT)) {

          case "ALIGN_PARENT_LEFT":

            ((RelativeLayout.LayoutParams) layoutParams)
                .addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            break;

          case "ALIGN_PARENT_RIGHT":

            ((RelativeLayout.LayoutParams) layoutParams)
                .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            break;

          case "ALIGN_PARENT_TOP":

            ((RelativeLayout.LayoutParams) layoutParams)
                .addRule(RelativeLayout.ALIGN_PARENT_TOP);

            break;

          case "ALIGN_PARENT_BOTTOM":

            ((RelativeLayout.LayoutParams) layoutParams)
                .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            break;

          case "CENTER_IN_PARENT":

            ((RelativeLayout.LayoutParams) layoutParams)
                .addRule(RelativeLayout.CENTER_IN_PARENT);

            break;

          case "CENTER_VERTICAL":

            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_VERTICAL);

            break;

          case "CENTER_HORIZONTAL":

            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_HORIZONTAL);

            break;

          default:
            break;
        }
      }
    } else if (parent instanceof LinearLayout) {
      layoutParams = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);

      // The raw string is parsed with no fallback, so a non-numeric weight throws
      // NumberFormatException.
      if (!TextUtils.isEmpty(dyCommonAttr.getLayout_weight())) {
        ((LinearLayout.LayoutParams) layoutParams)
            .weight = Float.parseFloat(dyCommonAttr.getLayout_weight());
      }

      ArrayList<Float> margins = dyCommonAttr.getLayout_margin();
      if (margins != null && margins.size() > 3) {
        ((LinearLayout.LayoutParams) layoutParams)
            .setMargins(ViewUtils.dip2px(margins.get(0)),
                ViewUtils.dip2px(margins.get(1)),
                ViewUtils.dip2px(margins.get(2)),
                ViewUtils.dip2px(margins.get(3)));
      }

      // Gravity is assigned rather than combined, so the last recognised token wins: "left,top"
      // ends as TOP. LEFT maps to START and RIGHT maps to END.
      if (!dyCommonAttr.getLayout_gravity().isEmpty()) {
        for (String gravity : dyCommonAttr.getLayout_gravity()) {
          // 处理gravity
          switch (gravity.toUpperCase(Locale.ROOT)) {

            case "LEFT":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.START;

              break;

            case "START":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.START;

              break;

            case "RIGHT":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.END;

              break;
            case "END":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.END;

              break;

            case "TOP":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.TOP;

              break;

            case "BOTTOM":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.BOTTOM;

              break;

            case "CENTER":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.CENTER;

              break;
            case "CENTER_VERTICAL":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.CENTER_VERTICAL;

              break;
            case "CENTER_HORIZONTAL":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.CENTER_HORIZONTAL;

              break;
            case "FILL":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.FILL;

              break;
            case "FILL_VERTICAL":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.FILL_VERTICAL;

              break;
            case "FILL_HORIZONTAL":

              ((LinearLayout.LayoutParams) layoutParams)
                      .gravity = Gravity.FILL_HORIZONTAL;

              break;

            default:
              break;
          }
        }
      }
    } else if (parent instanceof AbsListView) {
      // List children get only the default size, with no margins or gravity.
      layoutParams = new AbsListView.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    return layoutParams;
  }

  /**
   * 创建View后选择父类本身的布局参数或组件所在view的布局参数
   *
   * @param view 创建的新组件View
   * @param parent 组件所在View
   * @param dyCommonAttr 组件的通用属性
   */
  private ViewGroup.LayoutParams chooseLayoutParams(View view, ViewGroup parent,
      DyCommonAttr dyCommonAttr) {
    // A non-root view with a parent gets params matching the parent's type. A root view, or one
    // without a parent, gets params built from its own type, so a root RelativeLayout receives
    // RelativeLayout.LayoutParams.
    if (!isRootLayout && parent != null) {// 具备视图树中父视图的子布局参数

      return createLayoutParams(parent, dyCommonAttr);
    } else {// 取决于自身的类型,会返回子布局参数

      return createLayoutParams(view, dyCommonAttr);
    }

  }

  /**
   * Sends the action with the entry that getAction or getLongAction recorded under key, as a
   * single key/value pair. 常量action不会写入映射表: a constant action has no entry and sends
   * nothing.
   */
  private void sendRecordedAction(String action, String key) {
    // The lookup uses the view's name at event time. propMap is null when nothing was recorded for
    // that name.
    Map<String, String[]> propMap = dyBaseViewModel.commonAttr.getPropMapTable()
        .get(dyBaseViewModel.commonAttr.getName());
    String[] prop = propMap != null ? propMap.get(key) : null;
    if (prop != null) {
      // For action "${url:abc}" the message holds only {url: abc}, and the action string sent is
      // "abc".
      DyBaseDataModel eventMsg = new DyBaseDataModel();
      eventMsg.viewDataMap = new HashMap<>();
      eventMsg.viewDataMap.put(prop[0], prop[1]);

      // Reads actionConsumer when the event fires, not when the listener was attached.
      actionConsumer.sndMsg(action, dyBaseViewModel, eventMsg, this);
    }
  }

  /** 设置Switch的监听事件 */
  private void setSwitchActionListener() {
    if (!(mView instanceof Switch)) {
      return;
    }

    // getAction runs once, at setup. It records the table entry and captures the extracted value,
    // and no listener is attached when that value is empty.
    final String action = dyBaseViewModel.commonAttr.getAction();
    if (!TextUtils.isEmpty(action)) {
      ((Switch) mView)
          .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              sendRecordedAction(action, "action");
            }
          });
    }
  }

  public void setOnClickListener() {
    // AdapterView rejects setOnClickListener with a RuntimeException. GridView and ListView are
    // AdapterViews, so the last check alone covers all three.
    if (mView instanceof GridView || mView instanceof ListView
            || mView instanceof AdapterView) {
      return;
    }

    // Forces clickable even when this public method is called from outside with the attribute
    // unset.
    mView.setClickable(true);
    final String action = dyBaseViewModel.commonAttr.getAction();
    if (!TextUtils.isEmpty(action)) {
      mView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          sendRecordedAction(action, "action");
        }
      });
    }
  }

  /** 设置LongClick的监听事件 */
  private void setLongClickActionListener() {
    // Adapter views are skipped, as for click listeners.
    if (mView instanceof GridView || mView instanceof ListView
        || mView instanceof AdapterView) {
      return;
    }
    // 对于Long Click事件
    mView.setLongClickable(true);
    final String longAction = dyBaseViewModel.commonAttr.getLongAction();
    if (!TextUtils.isEmpty(longAction)) {
      mView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
          sendRecordedAction(longAction, "longAction");
          // Returning true consumes the long press, so no click is delivered after it.
          return true;
        }
      });
    }
  }

  public void setRelativeLayoutParams(RelativeLayout.LayoutParams params) {
    // Does nothing before the view has been created.
    if (mView != null) {
      mView.setLayoutParams(params);
    }
  }

  public void fillValue(V businessData, STLogInfo mSTLog) {
    // The log info is stored even when there is no view model to fill.
    stInfo = mSTLog;
    if (dyBaseViewModel != null) {
      dyBaseViewModel.fillFromBusinessData(this, businessData);
    }
  }

  /**
   * Walks up parentLayout recursively and returns null if the chain ends without a root. A node
   * flagged as root that is not a DyViewGroupLayout throws ClassCastException at the cast.
   */
  public DyViewGroupLayout getRootLayout() {
    if (isRootLayout) {
      return (DyViewGroupLayout) this;
    }
    if (parentLayout == null) {
      return null;
    }
    return parentLayout.getRootLayout();
  }

  @Override
  public int getCardHeight() {
    DyViewGroupLayout rootLayout = getRootLayout();
    if (rootLayout != null) {
      return rootLayout.getCardHeight();
    }

    if (mView != null) {
      return mView.getMeasuredHeight();
    }

    return 0;
  }

  @Override
  public float getCardLocationY() {
    DyViewGroupLayout rootLayout = getRootLayout();
    if (rootLayout != null) {
      return rootLayout.getCardLocationY();
    }

    if (mView != null) {
      int[] locations = new int[2];
      mView.getLocationOnScreen(locations);
      return locations[1];
    }

    return 0;
  }

}
