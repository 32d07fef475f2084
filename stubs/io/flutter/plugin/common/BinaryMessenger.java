/*
 * Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger, which no registry serves. The
 * real one carries encoded messages between the Android host and Dart; here the method calls
 * pass within the process, undecoded (see DartExecutor, which plays both ends).
 */
package io.flutter.plugin.common;

/**
 * Carries MethodCall objects by channel name, where Flutter's interface carries encoded
 * ByteBuffers.
 */
public interface BinaryMessenger {
    /** Sends a call from the Android side to the handler the Dart side set on the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);

    /** Sets (or with null removes) the Android side's handler of the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
