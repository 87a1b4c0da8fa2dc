package com.tencent.nbf.basecore.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * An event sent through NBFEventDispatcher reaches, on the main thread, the listeners registered
 * for its id and no others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NBFEventDispatchTest {

    static class Recorder implements INBFEventListener {
        final List<Object> got = new ArrayList<>();

        @Override
        public void handleUIEvent(Message msg) {
            got.add(msg.obj);
        }
    }

    private void deliver(int what, Object obj) throws InterruptedException {
        assertTrue(NBFEventDispatcher.getInstance().sendMessageWithObj(what, obj));
        // the dispatcher hands the event on from its own thread to the main looper
        for (int i = 0; i < 50 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventGoesToListenersOfItsIdOnly() throws Exception {
        Recorder a = new Recorder();
        Recorder b = new Recorder();
        Recorder other = new Recorder();
        NBFEventController.register(100051, a);
        NBFEventController.register(100051, b);
        NBFEventController.register(100051, b); // registered twice, told once
        NBFEventController.register(100052, other);

        deliver(100051, Boolean.TRUE);

        assertEquals(1, a.got.size());
        assertEquals(Boolean.TRUE, a.got.get(0));
        assertEquals(1, b.got.size());
        assertEquals(0, other.got.size());
    }

    @Test
    public void unregisteredListenerHearsNothing() throws Exception {
        Recorder a = new Recorder();
        NBFEventController.register(100053, a);
        NBFEventController.unregister(100053, a);

        deliver(100053, "x");

        assertEquals(0, a.got.size());
    }
}
