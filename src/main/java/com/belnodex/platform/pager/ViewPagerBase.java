/*
 * Passes both constructors to ViewPager; the two-argument one lets layouts inflate the pager from
 * XML.
 */
package com.belnodex.platform.pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The base of the platform's pagers.
 */
public class ViewPagerBase extends ViewPager {

    public ViewPagerBase(Context context) {
        super(context);
    }

    public ViewPagerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
