package com.tencent.nbf.robot.ava.o2o;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.nbf.backend.BackendServer;
import com.tencent.nbf.basecore.dialog.DialogUtils;
import com.tencent.nbf.robot.ava.ActivityRouter;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.protocol.jce.ExternalServiceInfo;
import com.tencent.nbf.robot.ava.protocol.jce.GetExternalServiceTypeResponse;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The service list (link page service_auth_list): the operator's services in a grid of three, or the retry view. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        PluginBackend.loadPlugin();
        server = PluginBackend.start();
        PluginBackend.signIn("u1");
        ReflectionHelpers.setStaticField(DialogUtils.class, "loadingDialog", null);
    }

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    @Test
    public void theServicesFillTheGridRowWithBlanks() throws Exception {
        GetExternalServiceTypeResponse catalogue = new GetExternalServiceTypeResponse();
        catalogue.cells = new ArrayList<>();
        catalogue.cells.add(service("Movies", "JumpCatEyeConfigPage"));
        catalogue.cells.add(service("Phone charge", "JumpPhoneChargePage"));
        server.store.keep("", "", catalogue);

        ServiceListActivity page = open();
        RecyclerView grid = page.findViewById(R.id.asl_recycler_view);
        PluginBackend.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);

        assertEquals(3, grid.getChildCount());
        assertEquals("Movies", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("Phone charge", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("", ((TextView) grid.getChildAt(2).findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.asl_error_view).getVisibility());
    }

    @Test
    public void noServicesShowTheRetryView() throws Exception {
        ServiceListActivity page = open();
        View retry = page.findViewById(R.id.asl_error_view);
        PluginBackend.waitFor(() -> retry.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.asl_recycler_view).getVisibility());
    }

    private static ServiceListActivity open() {
        Intent link = new Intent().setClassName("com.tencent.phone.trbt", ActivityRouter.activityOf("service_auth_list"));
        return Robolectric.buildActivity(ServiceListActivity.class, link).setup().get();
    }

    private static ExternalServiceInfo service(String name, String action) {
        ExternalServiceInfo info = new ExternalServiceInfo();
        info.name = name;
        info.action = action;
        info.icon = "";
        return info;
    }
}
