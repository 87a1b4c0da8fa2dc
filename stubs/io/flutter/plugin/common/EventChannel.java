package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's EventChannel: the Dart side's "listen"/"cancel" calls reach the stream
 * handler; events the sink gets are sent to the Dart side.
 */
public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                MethodCall call = (MethodCall) message;
                if ("listen".equals(call.method)) {
                    handler.onListen(call.arguments, new EventSink() {
                        @Override
                        public void success(Object event) {
                            messenger.send(name, event, null);
                        }

                        @Override
                        public void error(String errorCode, String errorMessage, Object errorDetails) {
                            messenger.send(name, new Object[]{errorCode, errorMessage, errorDetails}, null);
                        }

                        @Override
                        public void endOfStream() {
                            messenger.send(name, null, null);
                        }
                    });
                } else if ("cancel".equals(call.method)) {
                    handler.onCancel(call.arguments);
                }
                if (reply != null) reply.reply(null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
