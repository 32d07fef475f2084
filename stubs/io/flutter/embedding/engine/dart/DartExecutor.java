/*
 * Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor. No Dart runs here: the
 * executor is the messenger of both ends, keeping the handlers of each end per channel name. The
 * Android side uses it as BinaryMessenger (through MethodChannel); a caller playing the Dart side
 * listens with setDartMessageHandler and calls the Android side with sendFromDart. A call to an
 * end with no handler on that channel is answered notImplemented, as Flutter does.
 */
package io.flutter.embedding.engine.dart;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> androidHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        // Calls the Dart-side handler at once, on the caller's thread, with the MethodCall object.
        // Flutter's DartExecutor instead passes an encoded message to the Dart isolate and replies
        // later.
        dispatch(dartHandlers.get(channel), call, callback);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        setHandler(androidHandlers, channel, handler);
    }

    /** The Dart side's handler of the channel: it receives what the Android side invokes. */
    public void setDartMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        setHandler(dartHandlers, channel, handler);
    }

    /** A call from the Dart side to the Android side's handler of the channel. */
    public void sendFromDart(String channel, MethodCall call, MethodChannel.Result callback) {
        dispatch(androidHandlers.get(channel), call, callback);
    }

    private static void setHandler(Map<String, MethodChannel.MethodCallHandler> handlers,
                                   String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    private static void dispatch(MethodChannel.MethodCallHandler handler, MethodCall call,
                                 MethodChannel.Result callback) {
        // A sender that wants no reply passes null; the receiver's reply is then dropped.
        MethodChannel.Result result = callback != null ? callback : new MethodChannel.Result() {
            public void success(Object value) {
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            public void notImplemented() {
            }
        };
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }
}
