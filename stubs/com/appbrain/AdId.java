/*
 * Stand-in for the AppBrain SDK's com.appbrain.AdId (R8 name com.appbrain.b_2 in the app), the
 * placement an ad is requested for. The real name of the one constant the app uses is not known,
 * so it keeps the app's name j.
 */
package com.appbrain;

public class AdId {
    public static final AdId j = new AdId();

    private AdId() {
    }
}
