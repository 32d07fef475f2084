/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads 19.x): the callbacks of an ad
 * load, no-ops until overridden.
 */
package com.google.android.gms.ads;

/**
 * Only two callbacks here; the real AdListener also has onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
