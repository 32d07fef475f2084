/*
 * Static checks that read the context's configuration and display metrics on each call;
 * hasToolbarContainer and isSmallTablet build on isTablet.
 */
package utils.device;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen class of the device, read from the current configuration. Tablets (smallest width 600dp
 * and up) put the toolbar into a taller container; small tablets are those below 720dp.
 */
public class DeviceUtils {

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * This is true only for a smallest width from 600 to 719dp: 600 and 719 pass, while 720 does
     * not.
     */
    public static boolean isSmallTablet(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().smallestScreenWidthDp < 720;
    }

    public static boolean isLandscape(Context context) {
        // Portrait, square and undefined orientations all yield false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasToolbarContainer(Context context) {
        return isTablet(context);
    }

    /**
     * Pixels per dip of the display.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
