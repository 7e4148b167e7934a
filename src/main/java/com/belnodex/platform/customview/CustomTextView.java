/*
 * A TextView whose typeface can be chosen by font name, either from the "customfont" attribute in
 * layout XML when the view is inflated or later through setFont. Both paths hand the name to
 * FontLoader and apply the Typeface it returns.
 */
package com.belnodex.platform.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belnodex.platform.util.FontLoader;

public class CustomTextView extends TextView {
    private void applyCustomFont(AttributeSet attrs) {
        // Skipped in the layout editor preview, so FontLoader is not called there.
        if (!this.isInEditMode()) {
            String fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "customfont");
            if (fontName != null) {
                this.setTypeface(FontLoader.getTypeface(this.getContext(), fontName));
            }

        }
    }

    /**
     * Built from code with no attributes, so no font is set until setFont is called.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyCustomFont(attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.applyCustomFont(attrs);
    }

    public void setFont(String fontName) {
        if (fontName != null) {
            this.setTypeface(FontLoader.getTypeface(this.getContext(), fontName));
        }

    }
}
