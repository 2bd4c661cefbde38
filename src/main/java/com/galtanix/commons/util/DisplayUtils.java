package com.galtanix.commons.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between display units.
 */
public class DisplayUtils {

    /**
     * Converts density independent pixels to pixels.
     * 
     * @param context
     *            the current context
     * @param dip
     *            the size in density independent pixels
     * @return the size in pixels
     */
    public static float dipToPixels(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
