/*
 * Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads 19.x). No ad service runs
 * here: loadAd loads nothing, so there is never an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
