/*
 * Nine int constants from 2131296256 to 2131296264, one apart and in name order; roboto_regular
 * precedes robotocondensed_regular because the underscore sorts before letters.
 */
package com.melvitix.theholybible;

public final class FontRes {
    public static final int ff_roboto = 2131296256;
    public static final int roboto_bold = 2131296257;
    public static final int roboto_bold_italic = 2131296258;
    public static final int roboto_italic = 2131296259;
    public static final int roboto_medium = 2131296260;
    public static final int roboto_medium_italic = 2131296261;
    public static final int roboto_regular = 2131296262;
    public static final int robotocondensed_regular = 2131296263;
    public static final int robotoslab_regular = 2131296264;
}
