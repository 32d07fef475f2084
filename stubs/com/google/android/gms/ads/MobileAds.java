/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads 19.x), which no registry serves.
 * There is no ad service here: initialize loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
