/*
 * Bridges Flutter and Android over one method channel, named by the appPackage string resource.
 * Outgoing calls tell Dart about pause, resume, a launch from the launcher and whether the device
 * reports the PC feature. Incoming calls answer only "isDesktop"; every other method gets
 * notImplemented.
 */
package com.melvitix.theholybible

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.melvitix.theholybible.ervantigua.R
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MainActivity: FlutterActivity() {
  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)
    // Every incoming call on this channel is routed to onMethodCall.
    MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "$appPackage").setMethodCallHandler {
      call, result -> onMethodCall(call, result)
    }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // A new intent with ACTION_MAIN, the launcher's action, is passed to Dart as
    // "launchedFromIcon"; intents with any other action send nothing.
    if (Intent.ACTION_MAIN == intent.action) {
      MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger!!, "$appPackage").invokeMethod("launchedFromIcon", null)
    }
  }

  override fun onPause() {
    super.onPause()
    MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger!!, "$appPackage").invokeMethod("appPaused", null)
  }

  override fun onResume() {
    super.onResume()
    MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger!!, "$appPackage").invokeMethod("appResumed", null)

    // FEATURE_PC exists only from API 27 (O_MR1), so older devices are reported as mobile without
    // being queried.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_PC)) {
        MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger!!, "$appPackage").invokeMethod("isDesktop", null)
      } else {
        MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger!!, "$appPackage").invokeMethod("isMobile", null)
      }
    } else {
      MethodChannel(flutterEngine?.dartExecutor?.binaryMessenger!!, "$appPackage").invokeMethod("isMobile", null)
    }
  }

  /**
   * Applies the same desktop test as onResume, but returns it as a boolean result instead of
   * sending a separate call.
   */
  private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when(call.method) {
      "isDesktop" -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
          if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_PC)) {
            result.success(true)
          } else {
            result.success(false)
          }
        } else {
          result.success(false)
        }
      }

      else -> {
        result.notImplemented()
      }
    }
  }

  // Read on each use; the activity has no context yet while it is being constructed
  private val appPackage: String
    get() = getString(R.string.appPackage)
}
