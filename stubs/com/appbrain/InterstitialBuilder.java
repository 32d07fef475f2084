/*
 * Stand-in for the AppBrain SDK's com.appbrain.InterstitialBuilder (R8 name com.appbrain.j in the
 * app). No ad service runs here: preload loads nothing.
 */
package com.appbrain;

import android.content.Context;

public class InterstitialBuilder {
    private AdId adId;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        this.adId = adId;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        return this;
    }
}
