/*
 * Reads the font scale from the current configuration on every call, so nothing is cached.
 */
package display.font;

import android.content.Context;

/**
 * Font helpers.
 */
public class Fonts {

    /**
     * The user's system font scale (1 at the default text size).
     */
    public static float getScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }
}
