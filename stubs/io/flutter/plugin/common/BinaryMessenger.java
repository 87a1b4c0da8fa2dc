// Stand-in for io.flutter.plugin.common.BinaryMessenger of the Flutter engine (not served).
// Without an engine there is no Dart side: messages are plain objects, and a sender on the
// "Dart side" (a test) reaches the native handlers through FlutterView.dispatchFromDart.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sends a message from native code to the Dart side of channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or with null clears) the native handler of channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
