/*
 * Start screen for adding a device. One row starts WiFi pairing and another starts Bluetooth
 * pairing, both through LinkUtils. A text button opens MoreFunctionActivity instead. The
 * EXTRA_SOURCE extra picks the mode: if it is absent, the header gets a working back arrow and the
 * text button is hidden. If it is present, mIsFirst is set, forwarded to both pairing flows, and
 * the hardware back key is blocked. Event 100002 from NBFEventController can also move on to
 * MoreFunctionActivity or close the screen. The incoming extras are kept and forwarded on both
 * paths to MoreFunctionActivity.
 */
package com.tencent.nbf.aimda.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.manager.DeviceManager;
import com.tencent.nbf.aimda.more.MoreFunctionActivity;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.basecore.api.settings.NBFSettings;
import com.tencent.nbf.basecore.event.INBFEventListener;
import com.tencent.nbf.basecore.event.NBFEventController;
import com.tencent.nbf.basecore.link.LinkUtils;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.phone.trbt.R;

public class DeviceAddActivity extends BaseActivity implements INBFEventListener
{
	
	private HeaderView mHeaderView = null;
	
	private RelativeLayout mRlPackage = null;
	
	private RelativeLayout mRlSpeaker = null;
	
	private Context mContext = null;
	
	/**
	 * True only when the starting intent has an EXTRA_SOURCE extra. It is sent as key_first to
	 * both pairing flows and makes onKeyDown swallow the back key.
	 */
	private boolean mIsFirst = false;
	
	private void initView()
	{
        final TextView tvAdd =(TextView)findViewById(R.id.jw);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreFunctionActivity.class);
                // Forwards every extra this screen was started with, so MoreFunctionActivity gets
                // the same data this screen received.
                if (fromNotificationBundle != null) {
                    intent.putExtras(fromNotificationBundle);
                }
                startActivity(intent);
                finish();

                //增加埋点
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03","",
                        "", 200);
            }
        });
		mHeaderView = (HeaderView) findViewById(R.id.cn);
		// The back arrow starts disabled and is enabled below only when no EXTRA_SOURCE is given.
		mHeaderView.setLeftEnabled(false);

		Intent data = getIntent();
		if(data != null)
		{
			String strFrom = data.getStringExtra(IntentKeys.EXTRA_SOURCE);
			// Only null counts as no source. Any string, even an empty one, sets mIsFirst instead.
			if(strFrom == null)
			{
				mHeaderView.setLeftRes(R.drawable.dp);
                mHeaderView.setLeftEnabled(true);
                tvAdd.setVisibility(View.GONE);
			}
			else 
			{
				mIsFirst = true;
			}
			

		}
		
		mHeaderView.setTitle(getString(R.string.aj));
		mHeaderView.setHeaderClickListener(new HeaderView.HeaderClickListener()
		{

			@Override
			public void onLeftClick(View v)
			{
				finish();
			}

			@Override
			public void onRightClick(View v)
			{
				
			}
		});
		
		mRlPackage = (RelativeLayout) findViewById(R.id.ha);
		mRlSpeaker = (RelativeLayout) findViewById(R.id.hb);
        
        mRlPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkToWifiProcess();
                //增加埋点
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01","",
                        "", 200);
            }
        });
        
        mRlSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bluetooth flow gets key_guide_mode 1 in addition to the key_first and
                // key_pre_page_id values the WiFi flow also gets.
                Bundle data = new Bundle();
                data.putBoolean("key_first", mIsFirst);
                data.putInt("key_guide_mode", 1);
                data.putString("key_pre_page_id", getPageId());
                LinkUtils.linkToBleAuthen(mContext, data);
                // Stores key_only_close as true in NBFSettings before Bluetooth pairing. Nothing
                // in this class reads the value back.
                NBFSettings.set("key_only_close", true);
                
                //增加埋点
                NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02","",
                        "", 200);
                
            }
        });
        NBFEventController.getInstance().addEventListener(100002, this);
	}
	
    /**
     * Extras of the starting intent, or null. Both the text button and the 100002 event handler
     * read it.
     */
    private Bundle fromNotificationBundle = null;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            fromNotificationBundle = intent.getExtras();
        }
		// DeviceManager is created and refreshed before the layout is set, and onResume refreshes
		// it again each time the screen returns.
		manager = new DeviceManager(this);
		manager.refresh();
		setContentView(R.layout.a9);
		mContext = this;
		initView();

        NBFEventController.getInstance().addEventListener(100002, this);
        
        //进入此页面
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "-1","",
                "", 100);
        
        //展现WiFi配网
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "01","",
                "", 100);
        //展现蓝牙配网
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "02","",
                "", 100);
        //展现跳过按钮
        NBFSTInfo.reportAction(getPrePageId(), getPageId(), "", "03","",
                "", 100);
	}
	
	private DeviceManager manager;

    @Override
    protected String getPageId() {
        return "300000";
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes the 100002 listener so events no longer reach this activity once it is
		// destroyed.
		NBFEventController.getInstance().removeEventListener(100002, this);
	}

	private void linkToWifiProcess()
	{
		Bundle data = new Bundle();
		data.putBoolean("key_first", mIsFirst);
        data.putString("key_pre_page_id", getPageId());
		LinkUtils.linkToWifiConnect(mContext, data);
	}
	
	@Override
	public void handleUIEvent(Message message)
	{
		switch(message.what)
		{
		case 100002:
		{
			NBFLog.e("DeviceAddActivity", "handleUIEvent >>> arg = " + message.arg1);
			// If arg1 is 2, opens MoreFunctionActivity with the saved extras and closes this
			// screen. If arg1 is 3, only closes it. Any other value is ignored.
			if(message.arg1 == 2)
			{
                Intent it = new Intent(mContext, MoreFunctionActivity.class);
                if (fromNotificationBundle != null) {
                    it.putExtras(fromNotificationBundle);
                }
				startActivity(it);
                finish();
			}
			else if(message.arg1 == 3)
			{
				finish();
			}
			break;
		}
		
		default : break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// In first mode the back key is consumed and does nothing. The screen is left only through
		// the text button, pairing, or event 100002.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsFirst)
		{
			return true;
		}
		else return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(manager != null)
		{
			manager.refresh();
		}
	}

}
