/*
 * Stand-in for the AppBrain SDK's com.appbrain.AdService (R8 name com.appbrain.d_2 in the app).
 * No ad service runs here, so there is no offer wall to open.
 */
package com.appbrain;

import android.content.Context;
import android.view.View;

public class AdService {
    /**
     * The real SDK makes the view open its offer wall on click. With no offer wall here the view
     * is left as it is.
     */
    public void setOfferWallClickListener(Context context, View view) {
    }
}
