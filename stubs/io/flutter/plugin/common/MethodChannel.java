// Stand-in for io.flutter.plugin.common.MethodChannel of the Flutter engine (not served).
// Calls that reach the messenger for this channel are handed to the registered handler.
package io.flutter.plugin.common;

public final class MethodChannel {

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new FlutterError(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(NOT_IMPLEMENTED);
                    }
                });
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                if (reply == NOT_IMPLEMENTED) {
                    callback.notImplemented();
                } else if (reply instanceof FlutterError) {
                    FlutterError e = (FlutterError) reply;
                    callback.error(e.code, e.message, e.details);
                } else {
                    callback.success(reply);
                }
            }
        });
    }

    /** The reply object a handler gives for a method it does not know. */
    public static final Object NOT_IMPLEMENTED = new Object();

    /** The reply object a handler gives for an error. */
    public static final class FlutterError {
        public final String code;
        public final String message;
        public final Object details;

        public FlutterError(String code, String message, Object details) {
            this.code = code;
            this.message = message;
            this.details = details;
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
