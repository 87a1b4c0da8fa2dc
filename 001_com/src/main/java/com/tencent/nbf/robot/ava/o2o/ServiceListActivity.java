/*
 * Shows external services in a three-column grid loaded by ServiceTypeNetworkLoader. onCreate sets
 * up the header, grid and error view, then starts the first load behind a loading dialog; tapping
 * the error view reloads the same way. Results come back through onSuccess or onFail, which close
 * the dialog and show either the grid or the error view.
 */
package com.tencent.nbf.robot.ava.o2o;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.basecore.log.NBFSTReport;
import com.tencent.nbf.basecore.view.immersionbar.ImmersionBar;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.ExternalServiceInfo;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BasePluginActivity implements ServiceTypeNetworkLoader.ServiceTypeListener {

    private HeaderView headerView;
    private RecyclerView recyclerView;
    private ServiceListAdapter adapter;

    private ServiceTypeNetworkLoader presenter;
    private View errorView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_list);
        headerView = findViewById(R.id.asl_header_view);
        headerView.setBackgroundIvColor(R.color.white);
        headerView.setLeftRes(R.drawable.ic_app_back);
        headerView.setTitle(getString(R.string.service_auth_list));
        headerView.setTitleColor(Color.BLACK);
        headerView.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        recyclerView = findViewById(R.id.asl_recycler_view);
        // The column count 3 must match the 3 passed to the adapter and the modulus used for
        // padding in onSuccess.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));

        adapter = new ServiceListAdapter(this, 3);
        recyclerView.setAdapter(adapter);

        errorView = findViewById(R.id.asl_error_view);
        // The loader used here is assigned further down, before any tap can happen.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
                DialogUtils.showLoadingDialog(ServiceListActivity.this, getString(R.string.loading));
            }
        });

        presenter = new ServiceTypeNetworkLoader();
        presenter.setListener(this);

        presenter.refresh();
        DialogUtils.showLoadingDialog(this, getString(R.string.loading));

        NBFSTReport.reportAction(getScene(), getSourceScene(), "", "service_list_exposure", null);
    }

    @Override
    public String getPageId() {
        return "301994";
    }

    @Override
    public String getScene() {
        return "service_config";
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    @Override
    public void onSuccess(List<ExternalServiceInfo> services) {
        DialogUtils.stopLoadingDialog();

        // A null result is treated as an empty list, which leads to the error view.
        if (services == null) {
            services = new ArrayList<>();
        }

        if (services.size() > 0) {
            // 数据不足一行时，进行填充
            int mod = services.size() % 3;
            if (mod > 0) {
                int addSize = 3 - mod;
                for (int i = 0; i < addSize; i++) {
                    services.add(new ExternalServiceInfo());
                }
            }

            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }

        // The adapter is updated even when the list is empty, so stale entries from an earlier
        // load are replaced.
        adapter.setServices(services);
    }

    @Override
    public void onFail(int ret) {
        DialogUtils.stopLoadingDialog();
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any loading dialog still open, so a load that has not answered yet does not leave
        // it on screen after the page is gone.
        DialogUtils.stopLoadingDialog();
    }
}
