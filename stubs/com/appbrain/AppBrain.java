/*
 * Stand-in for the AppBrain SDK's entry class com.appbrain.AppBrain (R8 name com.appbrain.f in the
 * app), which no registry serves. No ad service runs here: init loads nothing and getAds hands
 * out an AdService that shows no ads.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final AdService ads = new AdService();

    public static void init(Context context) {
    }

    public static AdService getAds() {
        return ads;
    }
}
