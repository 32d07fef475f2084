/*
 * Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine: runs no Dart, only holds the
 * DartExecutor whose messenger carries the method channels.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
