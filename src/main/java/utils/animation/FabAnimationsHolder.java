/*
 * Loads the show and hide animations from resources; each call inflates a fresh Animation, so
 * callers can start one without sharing state with another view.
 */
package utils.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvitix.theholybible.R;

/**
 * The animations of a floating button or other small view that appears or goes: it grows from
 * its centre while fading in, and shrinks into it while fading out.
 */
public class FabAnimationsHolder {

    public static Animation showAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.grow_fade_in_center);
    }

    public static Animation hideAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.shrink_fade_out_center);
    }
}
