/*
 * Robolectric tests of the Flutter host activity's traffic on the method channel named by
 * R.string.appPackage. A fake Dart handler records, in order, every method the host calls into
 * heard. ask() sends calls the other way, from Dart to the host, and reads the reply. The tests
 * check which lifecycle and launch events reach Dart, and how the host answers isDesktop on a
 * phone and on a PC.
 */
package com.melvitix.theholybible;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 15: MainActivity, the Flutter host, talks to Dart over the appPackage channel. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {

    private final List<String> heard = new ArrayList<>();

    /** MainActivity created, with the Dart side listening on the appPackage channel. */
    private ActivityController<MainActivity> create() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The handler is installed right after create and before start, so every message the host
        // sends from its later lifecycle steps is recorded.
        dart(controller.get()).setDartMessageHandler(TestApp.context().getString(R.string.appPackage),
                (call, result) -> heard.add(call.method));
        return controller;
    }

    private static DartExecutor dart(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor();
    }

    /** Calls method on the appPackage channel from the Dart side; returns the answer. */
    private static String ask(MainActivity activity, String method) {
        // The callback writes the reply; the array lets the anonymous class set it, and a reply
        // that does not arrive before sendFromDart returns leaves null.
        String[] answer = new String[1];
        dart(activity).sendFromDart(TestApp.context().getString(R.string.appPackage), new MethodCall(method, null),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        answer[0] = String.valueOf(result);
                    }

                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = "error";
                    }

                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        return answer[0];
    }

    @Test
    public void lifecycleIsToldToDartAndIsDesktopIsAnswered() {
        ActivityController<MainActivity> controller = create().start().postCreate(null).resume().visible();
        MainActivity activity = controller.get();
        // On resume the host reports appResumed and then its form factor.
        assertEquals(Arrays.asList("appResumed", "isMobile"), heard);
        assertEquals("false", ask(activity, "isDesktop"));
        // Methods the host does not handle answer notImplemented.
        assertEquals("notImplemented", ask(activity, "isTablet"));

        heard.clear();
        controller.pause();
        assertEquals(Arrays.asList("appPaused"), heard);
        controller.resume();
        // A VIEW intent sends nothing; only the MAIN intent, as from the launcher icon, adds
        // launchedFromIcon.
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertEquals(Arrays.asList("appPaused", "appResumed", "isMobile", "launchedFromIcon"), heard);
    }

    @Test
    public void aPcIsReportedAsDesktop() {
        // The feature is set before the activity is created, so the first resume already reports
        // isDesktop.
        shadowOf(TestApp.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PC, true);
        MainActivity activity = create().start().postCreate(null).resume().visible().get();
        assertEquals(Arrays.asList("appResumed", "isDesktop"), heard);
        assertEquals("true", ask(activity, "isDesktop"));
    }
}
