package com.tencent.nbf.basecore.leaf.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qq.taf.jce.JceStruct;
import com.tencent.leaf.jce.GetDyLayoutRequest;
import com.tencent.leaf.net.ILeafNetworkStrategy;
import com.tencent.nbf.robot.ava.PluginBackend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card engine's requests go to the backend through LeafNetworkManager, each answer to the caller that asked. */
@RunWith(RobolectricTestRunner.class)
public class LeafNetworkManagerTest {
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        PluginBackend.stop();
    }

    /** Records the requests whose answers reach it. */
    private ILeafNetworkStrategy.ILeafNetworkCallback caller(final List<JceStruct> got) {
        return new ILeafNetworkStrategy.ILeafNetworkCallback() {
            @Override
            public void onSucceed(int seq, JceStruct request, JceStruct response) {
                got.add(request);
                answers.add(request);
            }

            @Override
            public void onFailed(int seq, int errCode, JceStruct request, JceStruct response) {
                answers.add(errCode);
            }
        };
    }

    @Test
    public void twoRequestsInFlightEachAnswerTheirOwnCaller() throws Exception {
        PluginBackend.start();
        GetDyLayoutRequest first = new GetDyLayoutRequest();
        GetDyLayoutRequest second = new GetDyLayoutRequest();
        second.version = 1;
        List<JceStruct> firstGot = new CopyOnWriteArrayList<>();
        List<JceStruct> secondGot = new CopyOnWriteArrayList<>();

        LeafNetworkManager.getInstance().sendRequest(first, caller(firstGot));
        LeafNetworkManager.getInstance().sendRequest(second, caller(secondGot));
        PluginBackend.waitFor(() -> answers.size() >= 2);

        assertEquals(2, answers.size());
        assertEquals(1, firstGot.size());
        assertSame(first, firstGot.get(0));
        assertEquals(1, secondGot.size());
        assertSame(second, secondGot.get(0));
    }
}
