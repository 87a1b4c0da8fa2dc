// Stand-in for io.flutter.view.FlutterView (v1 embedding) of the Flutter engine (not served).
// A plain view that is the messenger of its channels. With no Dart side, messages sent to Dart
// are kept in order (sentToDart) and get no reply; dispatchFromDart hands a message to the native
// handler of its channel, as the engine would.
package io.flutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterView extends FrameLayout implements BinaryMessenger {

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<String, BinaryMessageHandler>();
    private final List<Object[]> sentToDart = new ArrayList<Object[]>();

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void send(String channel, Object message, BinaryReply callback) {
        sentToDart.add(new Object[]{channel, message});
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message from the Dart side; false if no handler is set for the channel. */
    public boolean dispatchFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            return false;
        }
        handler.onMessage(message, reply == null ? new BinaryReply() {
            @Override
            public void reply(Object r) {
            }
        } : reply);
        return true;
    }

    /** The [channel, message] pairs sent to the Dart side, oldest first. */
    public synchronized List<Object[]> getSentToDart() {
        return new ArrayList<Object[]>(sentToDart);
    }
}
