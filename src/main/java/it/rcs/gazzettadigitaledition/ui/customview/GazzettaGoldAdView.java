/*
 * Subclasses f_2, passing the arguments of each of its three constructors unchanged to the
 * superclass and overriding d() and e() with empty bodies.
 */
package it.rcs.gazzettadigitaledition.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.appnexus.oas.mobilesdk.d_2;
import com.appnexus.oas.mobilesdk.f_2;

public class GazzettaGoldAdView extends f_2 {

    public GazzettaGoldAdView(Context context, d_2 adSpec) {
        super(context, adSpec);
    }

    protected GazzettaGoldAdView(Context context, Context contextForAnalytics, d_2 adSpec) {
        super(context, contextForAnalytics, adSpec);
    }

    public GazzettaGoldAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty override, so a call to d() on this class does nothing and skips the superclass
     * version.
     */
    @Override
    public void d() { }

    /**
     * Empty override, so e() does nothing here either.
     */
    @Override
    public void e() { }
}
