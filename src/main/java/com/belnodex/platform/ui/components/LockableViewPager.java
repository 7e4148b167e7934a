/*
 * View pager whose swiping can be switched off. While pagingEnabled is false, both touch handlers
 * return false without calling the superclass, so the pager neither intercepts nor consumes
 * touches and the events are left to its children and ancestors.
 */
package com.belnodex.platform.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belnodex.platform.pager.ViewPagerBase;

public class LockableViewPager extends ViewPagerBase {

    private boolean pagingEnabled = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.pagingEnabled && super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
