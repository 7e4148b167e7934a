package com.belnodex.platform.ui.components;

/**
 * A button of RCSActionBar: its drawable and whether it is shown or in the overflow.
 */
public class ActionBarItem {

    private Integer drawableId;
    private boolean visible = true;
    private boolean overflow;

    public Integer getDrawableId() {
        return drawableId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOverflow(boolean overflow) {
        this.overflow = overflow;
    }
}
