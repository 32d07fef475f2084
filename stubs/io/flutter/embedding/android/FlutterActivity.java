/*
 * Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity, the Activity that hosts a
 * Flutter engine. It makes its FlutterEngine in onCreate and hands it to configureFlutterEngine,
 * as the real one does; no Dart UI is drawn.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /**
     * Empty here. Flutter's FlutterActivity registers the generated plug-ins in this method, so
     * this stub registers none.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** Public here (protected in Flutter), so that a caller playing the Dart side reaches the engine. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }
}
