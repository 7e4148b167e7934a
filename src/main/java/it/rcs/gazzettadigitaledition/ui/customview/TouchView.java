/*
 * A view whose touch handler reports only press and release events as consumed. Every other action
 * still goes through the base View handling, but the result is dropped and false is returned.
 */
package it.rcs.gazzettadigitaledition.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TouchView extends View {

    public TouchView(Context context) {
        super(context);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // For moves, cancels and pointer actions, the base handler still runs so the view's own
        // state keeps updating, but the caller is told the event was not consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
            super.onTouchEvent(event);
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
