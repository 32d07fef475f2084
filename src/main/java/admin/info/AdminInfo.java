/*
 * Builds a plain-text support report of the app's package, version, Android release, device,
 * screen, font scale and locale, and hands it to a share chooser. share calls getMessage and sends
 * its text, so the shared text and the shown report always match.
 */
package admin.info;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Support details about the installed app and the device, shown to the admin and shared as text.
 */
public class AdminInfo {

    public static CharSequence getMessage(Context context) {
        // When the package lookup fails, these placeholders stay in the report: version "?" and
        // code 0.
        String version = "?";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            // The int versionCode widens into the long.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Keeps the placeholders.
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "Package: " + context.getPackageName()
                + "\nVersion: " + version + " (" + versionCode + ")"
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nScreen: " + metrics.widthPixels + "x" + metrics.heightPixels + " px, density " + metrics.density
                + "\nFont scale: " + context.getResources().getConfiguration().fontScale
                + "\nLocale: " + context.getResources().getConfiguration().locale;
    }

    /**
     * Shares the message as plain text through a chooser.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT, getMessage(context).toString());
        Intent chooser = Intent.createChooser(intent, context.getPackageName());
        // This flag is needed because context may be a non-activity context, which can only start
        // an activity in a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
