package com.belnodex.platform.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads a typeface from the assets by its file name.
 */
public class FontLoader {

    public static Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }
}
