/*
 * Shows a help web page inside a web view container below a header bar. On creation it loads the
 * page, or it shows an error layout when the network is down; tapping that layout retries. loadUrl
 * checks the network again on each call and appends the KEY_FUNC_INDEX extra to the URL as a
 * fragment. The system back key and the header's left button both go through goBack, which steps
 * back through the web history before leaving the activity.
 */
package com.tencent.nbf.aimda.more;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.nbf.aimda.BaseActivity;
import com.tencent.nbf.aimda.IntentKeys;
import com.tencent.nbf.aimda.dialog.LoadingDialog2;
import com.tencent.nbf.aimda.view.HeaderView;
import com.tencent.nbf.aimda.webview.TxWebViewContainer;
import com.tencent.nbf.basecore.log.NBFSTInfo;
import com.tencent.nbf.basecore.utils.HandlerUtils;
import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.nbf.basecore.utils.network.NetworkUtils;
import com.tencent.phone.trbt.R;

public class MoreFuncDetailActivity extends BaseActivity implements HeaderView.HeaderClickListener{


    /**
     * Base address of the page. goBack compares the current URL with it exactly, so a page loaded
     * with a fragment such as "#3" does not match it.
     */
    private static final String URL = "http://docs.example/open/guide.html";
    private TxWebViewContainer mWebViewContainer;
    private RelativeLayout mRlNetErr;

    @Override
    protected String getPageId() {
        return "300600";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        initView();
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","100","","",100);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack(){
        {

            // Steps back inside the web view only while it has history and is not on the bare base
            // address. Otherwise the default back handling closes the screen.
            if(mWebViewContainer != null && mWebViewContainer.getWebView().canGoBack() && !mWebViewContainer.getWebView().getUrl().equals(URL)){
                mWebViewContainer.getWebView().goBack();
            }else{
                super.onBackPressed();
            }
        }
    }

    private void initView(){
        HeaderView headerView = (HeaderView) findViewById(R.id.cw);
        headerView.setTitle(getString(R.string.b1));
        headerView.setLeftRes(R.drawable.dp);
        headerView.setHeaderClickListener(this);
        mWebViewContainer = (TxWebViewContainer) findViewById(R.id.l7);
        mWebViewContainer.setOutActivity(this);
        mWebViewContainer.setBackGroundColor(getResources().getColor(R.color.a8));
        mRlNetErr = (RelativeLayout)findViewById(R.id.fu);
        // Tapping the error layout retries through loadUrl, which shows the offline dialog again
        // if the network is still down.
        mRlNetErr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl();
            }
        });
        if(NetworkUtils.isNetworkActive()){
            mRlNetErr.setVisibility(View.INVISIBLE);
            mWebViewContainer.setVisibility(View.VISIBLE);
            loadUrl();
        }else{
            mRlNetErr.setVisibility(View.VISIBLE);
            mWebViewContainer.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * load Url
     */
    private void loadUrl(){
        if (NetworkUtils.isNetworkActive()) {
            mRlNetErr.setVisibility(View.INVISIBLE);
            mWebViewContainer.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            int id = -1;
            if(intent!=null) {
                id = intent.getIntExtra(IntentKeys.KEY_FUNC_INDEX, -1);
            }
            String url = URL;
            // An index of 0 or more becomes a fragment, so position 2 gives URL + "#2". A missing
            // extra keeps the default -1 and loads the plain URL.
            if(id>-1){
                url = URL+"#"+id;
                NBFLog.d("url: "+url);
            }
            mWebViewContainer.loadUrl(url);
        } else {
            Resources resources = getResources();
            // When offline, the error layout keeps its current visibility and a message dialog is
            // shown, then closed 500 ms later from the main-thread handler.
            LoadingDialog2.show(MoreFuncDetailActivity.this, resources.getString(R.string.aw));
            // 报错toast 0.5秒后自动dismiss
            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog2.dismiss();
                }
            },500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onLeftClick(View leftView) {
        // Reports the header back tap, then leaves through the same path as the system back key.
        NBFSTInfo.reportAction(getPrePageId(),getPageId(),"","100","","",200);
        goBack();
    }

    @Override
    public void onRightClick(View rightView) {

    }


}
