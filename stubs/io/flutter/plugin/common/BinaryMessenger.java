package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger (the engine is not in this build). Messages are the
 * decoded objects (a MethodCall, an event) rather than encoded bytes: a channel's native handler
 * receives what the Dart side sends through dispatch, and send passes a message to the Dart side.
 */
public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
