package com.tencent.nbf.robot.ava.battlevideo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.qq.taf.jce.JceStruct;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentRequest;
import com.tencent.nbf.robot.ava.protocol.jce.GetCommonCommentResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A comment page answer reaches the video page's listener on the main thread: ret 0 as the list, else as a failure. */
@RunWith(RobolectricTestRunner.class)
public class GetCommentCallbackTest {
    private final List<Object> got = new ArrayList<>();
    private final CommonCommentEngine.GetCommentListener listener = new CommonCommentEngine.GetCommentListener() {
        @Override
        public void onSuccess(GetCommonCommentResponse response) {
            got.add(response);
        }

        @Override
        public void onFailure(int code, String msg) {
            got.add(code);
            got.add(msg);
        }
    };

    private List<Pair<JceStruct, JceStruct>> answer(int ret, String msg) {
        GetCommonCommentResponse rsp = new GetCommonCommentResponse();
        rsp.ret = ret;
        rsp.msg = msg;
        return new ArrayList<>(Collections.singletonList(new Pair<JceStruct, JceStruct>(new GetCommonCommentRequest(), rsp)));
    }

    @Test
    public void aServerAnswerWithRetZeroIsHandedOnAsTheCommentPage() {
        List<Pair<JceStruct, JceStruct>> rsp = answer(0, "");
        new GetCommentCallback(listener).onRequestSuccess(1, rsp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertSame(rsp.get(0).second, got.get(0));
    }

    @Test
    public void aServerRefusalGoesToOnFailureWithTheServersMessage() {
        new GetCommentCallback(listener).onRequestSuccess(1, answer(7, "too fast"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7, got.get(0));
        assertEquals("too fast", got.get(1));
    }

    @Test
    public void aNetworkErrorGoesToOnFailureWithItsCodeAndNoMessage() {
        new GetCommentCallback(listener).onRequestFailed(1, -800, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-800, got.get(0));
        assertNull(got.get(1));
    }
}
