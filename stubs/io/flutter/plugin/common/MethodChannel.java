/*
 * Stand-in for Flutter's io.flutter.plugin.common.MethodChannel: a named channel over a
 * BinaryMessenger. Calls from Dart reach the handler set here; invokeMethod sends a call to the
 * Dart side, which gives no reply.
 */
package io.flutter.plugin.common;

/**
 * Hands calls to the messenger with no codec, unlike Flutter's, which encodes with
 * StandardMethodCodec by default.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, new MethodCall(method, arguments), null);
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
