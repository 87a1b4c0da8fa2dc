/*
 * Shows the about screen: a list of options, a version label, and a hidden tap target that opens
 * the developer environment screen. initOption must run before initView, because it fills
 * optionList and may create the long-click listener that initView attaches. An update check runs
 * whenever the window gains focus. hasUpdate stores the result and moves the first row into its
 * red-dot state through mCheckState; tapping that row clears the state and shows the stored update
 * dialog once. The activity listens for the self-update red-dot UI event from creation until
 * onDestroy.
 */
package com.tencent.nbf.aimda.setting.about;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.nbf.AppContextHolder;
import com.tencent.nbf.aimda.VersionInfo;
import com.tencent.nbf.aimda.setting.dev.DevEnvirActivity;
import com.tencent.nbf.aimda.update.SelfUpdateManager;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.webview.BrowserActivity;
import com.tencent.nbf.basecore.BaseActivity;
import com.tencent.nbf.basecore.Global;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.api.selfupdate.INBFCheckSUCallback;
import com.tencent.nbf.basecore.api.selfupdate.NBFSelfUpdateInfo;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.event.NBFEventDispatcherEnum;
import com.tencent.nbf.basecore.utils.CommonUtils;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.utils.NBFToast;
import com.tencent.phone.trbt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于 Activity.
 */
public class AboutActivity extends BaseActivity
  implements INBFCheckSUCallback, INBFEventListener {
  /**
   * Display states for the first (update) row; getView reads them, and hasUpdate and the row-0
   * click handler change them.
   */
  private static final int STATE_NONE = 0;
  private static final int STATE_RED_DOT = 1;
  private static final int STATE_TEXT = 2;

  public static final String TAG = "AboutActivity";
  public static final String PROTOCOL_URL =
      "http://docs.vendor.example/open/mobile/taiq/html/protocol.html";
  public static final String PRIVACY_URL =
      "https://privacy.vendor.example/document/preview/415790250c6348b1bcb9fd73f84adb71";
  /**
   * Filled only in initOption and handed by reference to the adapter, so it must be complete
   * before initView builds the adapter.
   */
  private List<OptionItem> optionList = new ArrayList<>();
  /**
   * mTime counts taps on the hidden version area and mFirstClik holds the time of the first tap in
   * the current three-second window; both are reset when a window expires or after a sixth tap.
   */
  private int mTime = 0;
  private long mFirstClik = 0;
  private Context mContext = null;
  private HeaderView mHeaderView = null;
  /**
   * Starts as STATE_TEXT, in which taps on the first row are ignored; it leaves that state only
   * when hasUpdate receives a non-null update.
   */
  private int mCheckState = STATE_TEXT;
  private TextView mTvVersinAndBuildNo = null;
  /**
   * Update found by the last check; kept until the first row is tapped, then shown once and
   * cleared.
   */
  private NBFSelfUpdateInfo nbfSelfUpdateInfo = null;
  private AboutListAdapter mOptionAdapter;
  private SelfUpdateManager manager;
  /**
   * Created only when a digits-only group number is configured; otherwise it stays null and no
   * long-click handler is installed.
   */
  private OptionLongClickListener sListItemLongClickListener = null;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a1);

    mContext = this;
    // Order matters: initView reads optionList and sListItemLongClickListener, and both are
    // prepared here.
    initOption();
    initView();

  }

  private void initView() {
    // 设置沉浸式状态栏
    mImmersionBar.keyboardEnable(true).
        statusBarDarkFont(true, 0.2f).init();
    // 初始化头部UI
    mHeaderView = (HeaderView) this.findViewById(R.id.ea);
    mHeaderView.setLeftRes(R.drawable.eb);
    mHeaderView.setTitle(this.getString(R.string.a9));
    mHeaderView.setHeaderClickListener(headerClickListener);
    // 初始化选项.
    mOptionAdapter = new AboutListAdapter(this, R.layout.bn, optionList);
    ListView listView = (ListView) this.findViewById(R.id.g4);
    listView.setAdapter(mOptionAdapter);
    listView.setOnItemClickListener(new OptionClickListener());
    if (sListItemLongClickListener != null) {
      listView.setOnItemLongClickListener(sListItemLongClickListener);
    }
    listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
    // The footer's position comes after the last option, so tapping it falls into the click
    // handler's default case and does nothing.
    listView.addFooterView(new View(this));
    // 版本号显示控件
    mTvVersinAndBuildNo = (TextView) findViewById(R.id.lx);

    // 3 秒内连续点击 5 次进入开发环境设置
    findViewById(R.id.et).
        setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            long time = System.currentTimeMillis();
            // The window is measured from the first tap, not the last: taps at 0, 0.5, 1, 1.5 and
            // 2 seconds open the developer screen on the fifth. A tap more than 3000 ms after the
            // first starts a new count at 1. A sixth tap inside the window resets mFirstClik to 0,
            // so the next tap starts fresh.
            if (System.currentTimeMillis() - mFirstClik > 3000) {
              mFirstClik = time;
              mTime = 1;
            } else {
              mTime++;
              if (mTime == 5) {
                startActivity(new Intent(mContext, DevEnvirActivity.class));
              } else if (mTime > 5) {
                mTime = 1;
                mFirstClik = 0;
              }
            }

          }
        });
    setVersinAndBuildNo();
  }

  /**
   * Builds a label of the form v<versionName>_<build>@<debug|release>; for example, version name
   * 1.2.0 in a non-DEV build gives v1.2.0_0317@release.
   */
  private void setVersinAndBuildNo() {
    if (null != mTvVersinAndBuildNo) {
      StringBuilder version = new StringBuilder();
      version.append("v");
      version.append(CommonUtils.getVersionName(mContext));


      version.append("_");
      String buildNo = "0000";
      try {
        // Zero-pads to four digits, so 317 becomes 0317; if formatting throws, the default 0000 is
        // kept and a warning is logged.
        buildNo = String.format("%04d", 317);
      } catch (Exception e) {
        NBFLog.w(TAG, e.toString());
      }
      version.append(buildNo);

      version.append("@");
      // Only the DEV app status is labelled debug; every other status is labelled release.
      if (Global.AppStatus.DEV == VersionInfo.APP_STATUS) {
        version.append("debug");
      } else {
        version.append("release");
      }
      mTvVersinAndBuildNo.setText(version.toString());
    }
  }


  private void initOption() {
    // Read once when the screen is created, so a changed setting appears only after the activity
    // is recreated.
    String groupNum = NBFSettings.getString("chatGroupNo", "");
    // Paired with removeEventListener in onDestroy.
    NBFEventController.getInstance().addEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_SELFUPDATE_REDDOT, this);

    // 检查更新.
    manager = new SelfUpdateManager(this);

    // Titles, icons and subtitles are parallel lists and must stay the same length, because the
    // loop below indexes all three up to the size of the title list.
    String[] titles = {
        getResources().getString(R.string.a3),
        getResources().getString(R.string.a7),
        getResources().getString(R.string.a6),
    };
    List<String> iconsTitles = new ArrayList<>();
    for (String title : titles) {
      iconsTitles.add(title);
    }

    int[] icons = {R.drawable.ew, R.drawable.ew, R.drawable.ew};
    List<Integer> iconsList = new ArrayList<>();
    for (int icon : icons) {
      iconsList.add(icon);
    }

    // Only the first row carries a subtitle; rows 1 and 2 get empty strings.
    String[] subtitles = {
        getResources().getString(R.string.a4),
        "",
        "",
    };
    List<String> subtitlesList = new ArrayList<>();
    for (String subtitle : subtitles) {
      subtitlesList.add(subtitle);
    }

    // A fourth row is added only for a non-empty, digits-only group number, which becomes its
    // subtitle; for example, 12345 adds the row, while 12a45 or an empty value does not.
    if (groupNum != null && !groupNum.isEmpty() && TextUtils.isDigitsOnly(groupNum)) {
      iconsTitles.add("交流QQ群");
      iconsList.add(R.drawable.ew);
      subtitlesList.add(groupNum);
      sListItemLongClickListener = new OptionLongClickListener();
    }

    int size = iconsTitles.size();
    for (int index = 0; index < size; index++) {
      OptionItem optionItem = new OptionItem(iconsTitles.get(index), iconsList.get(index),
          subtitlesList.get(index), false);
      optionList.add(optionItem);
    }
  }

  private class OptionClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent intent = new Intent(AboutActivity.this, BrowserActivity.class);
      // Positions follow the order of optionList: 0 is the update row, 1 and 2 open the protocol
      // and privacy pages in the in-app browser, and the optional group row and the footer fall
      // through to default.
      switch (position) {
        default:
          break;

        case 0:
          // No update has been reported yet, so the tap does nothing.
          if (mCheckState == STATE_TEXT) {
            return;
          }

          // Clears the row's indicator before showing the dialog; nbfSelfUpdateInfo is then
          // nulled, so a second tap proceeds but finds no dialog to show.
          mCheckState = STATE_NONE;
          mOptionAdapter.notifyDataSetChanged();
          if (nbfSelfUpdateInfo != null) {
            manager.showUpdateDialog(nbfSelfUpdateInfo);
            nbfSelfUpdateInfo = null;
          }
          break;

        case 1:
          intent.putExtra("com.tencent.nuclearcore.BROWSER_URL", PROTOCOL_URL);
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
          break;
        case 2:
          intent.putExtra("com.tencent.nuclearcore.BROWSER_URL", PRIVACY_URL);
          intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
          startActivity(intent);
          break;
      }
    }
  }


  private class OptionLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      // Only the group-number row responds; returning false elsewhere leaves the press unhandled.
      if (position != 3) {
        return false;
      }
      // Re-reads the setting rather than the row's subtitle, so the copied text is the currently
      // stored value.
      String groupNum = NBFSettings.getString("chatGroupNo", "");
      copylink(groupNum);
      return true;
    }
  }

  /**
   * Puts the text on the clipboard, then posts the confirmation toast to the main-thread handler
   * using the application context.
   */
  private void copylink(final String link) {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setText(link);
    HandlerUtils.getMainHandler().post(new Runnable() {
      @Override
      public void run() {
        NBFToast
            .makeText(AppContextHolder.getAppContext(), "复制成功", Toast.LENGTH_LONG)
            .show();
      }
    });
  }

  private HeaderView.HeaderClickListener headerClickListener = new HeaderView.HeaderClickListener() {
    @Override
    public void onLeftClick(View v) {
      AboutActivity.this.finish();
    }

    @Override
    public void onRightClick(View v) {

    }
  };


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the registration made in initOption, so the event controller no longer holds this
    // destroyed activity as a listener.
    NBFEventController.getInstance().removeEventListener(NBFEventDispatcherEnum.UI_EVENT_PLUGIN_SELFUPDATE_REDDOT, this);
  }


  private class AboutListAdapter extends ArrayAdapter<OptionItem> {
    private int layoutId;

    AboutListAdapter(Context context, int layoutId, List<OptionItem> friendsData) {
      super(context, layoutId, friendsData);
      this.layoutId = layoutId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      OptionItem optionItem = getItem(position);

      View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
      int listItemHeight = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP, 56, getContext().getResources().getDisplayMetrics());
      LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listItemHeight);
      view.setLayoutParams(layoutParams);

      ViewHolder2 viewHolder = new ViewHolder2();
      viewHolder.icon = (ImageView) view.findViewById(R.id.hg);
      viewHolder.title = (TextView) view.findViewById(R.id.hh);
      viewHolder.subtitle = (TextView) view.findViewById(R.id.hi);
      viewHolder.divider = view.findViewById(R.id.hj);
      view.setTag(viewHolder);

      viewHolder.icon.setImageResource(optionItem.getIconRes());
      viewHolder.title.setText(optionItem.getTitle());
      // The subtitle is blanked first, so only rows 0 and 3 show subtitle text.
      viewHolder.subtitle.setText("");

      // STATE_RED_DOT shows the divider view and hides icon and subtitle, STATE_TEXT shows only
      // the subtitle, and STATE_NONE hides all three.
      if (position == 0) {
        viewHolder.subtitle.setText(optionItem.getSubtitle());
        if (mCheckState == STATE_RED_DOT) {
          viewHolder.divider.setVisibility(View.VISIBLE);
          viewHolder.icon.setVisibility(View.GONE);
          viewHolder.subtitle.setVisibility(View.GONE);
        } else if (mCheckState == STATE_TEXT) {
          viewHolder.divider.setVisibility(View.GONE);
          viewHolder.icon.setVisibility(View.GONE);
          viewHolder.subtitle.setVisibility(View.VISIBLE);
        } else {
          viewHolder.divider.setVisibility(View.GONE);
          viewHolder.icon.setVisibility(View.GONE);
          viewHolder.subtitle.setVisibility(View.GONE);
        }
      }

      // The group-number row shows the configured number as its subtitle in place of the icon.
      if (position == 3) {
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.subtitle.setVisibility(View.VISIBLE);
        viewHolder.subtitle.setText(optionItem.getSubtitle());
      }

      return view;
    }

    class ViewHolder2 {
      ImageView icon;
      TextView title;
      TextView subtitle;
      View divider;
    }

  }

  @Override
  public void hasUpdate(NBFSelfUpdateInfo nbfSelfUpdateInfo) {
    this.nbfSelfUpdateInfo = nbfSelfUpdateInfo;
    if (nbfSelfUpdateInfo != null) {
      mCheckState = STATE_RED_DOT;
      mOptionAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      manager.checkUpdate(this);
    }
  }

  @Override
  public void checkFail(int errorCode) {
    NBFLog.d(TAG, "SU check fail errcode : " + errorCode);
  }

  @Override
  public void handleUIEvent(Message msg) {

  }

  private static class OptionItem {
    private String title;
    private int iconRes;
    private String subtitle;
    private boolean checked;

    OptionItem(String title, int iconRes, String subtitle, boolean checked) {
      this.title = title;
      this.iconRes = iconRes;
      this.subtitle = subtitle;
      this.checked = checked;
    }

    String getTitle() {
      return title;
    }


    int getIconRes() {
      return iconRes;
    }


    String getSubtitle() {
      return subtitle;
    }


  }
}
