/*
 * Static launchers for the help rows: each builds an implicit intent from the package name or the
 * given strings and starts it from the given context, keeping no state between calls.
 */
package helpers.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents of the app's help rows: the store page, sharing the app and writing an e-mail.
 */
public class ShareHelper {

    /**
     * Opens the app's store page, or its web page where no store app handles market links.
     */
    public static void rateApp(Context context) {
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // market scheme, which sends control to the web link below.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Shares the app's name and link as plain text through a chooser.
     */
    public static void shareApp(Context context, String name, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // The text is the name, a line break, then the url.
        intent.putExtra(Intent.EXTRA_TEXT, name + "\n" + url);
        context.startActivity(Intent.createChooser(intent, name));
    }

    /**
     * Starts an e-mail to email with the given subject; with useChooser the mail apps are offered
     * in a chooser, otherwise the system picks the default one.
     */
    public static void sendEmail(Context context, String subject, String email, boolean useChooser) {
        // SENDTO with a mailto URI limits handlers to mail apps; the address is appended to the
        // URI exactly as given.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(useChooser ? Intent.createChooser(intent, subject) : intent);
    }
}
