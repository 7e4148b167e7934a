/*
 * Visibility settings for a navigation entry, read from the optional child elements "a", "b" and
 * "c". Missing flags read false and a missing mode is null. Unlike the other ux types, this class
 * does not extend BaseDto.
 */
package com.belnodex.platform.model.dto.ux;

import com.belnodex.platform.conf.ConfTypes;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class UxEntryVisibilityDto implements Serializable {

    private static final long serialVersionUID = 4352325208349889022L;

    @Element(name = "a", required = false)
    private boolean showIfLogged;

    @Element(name = "b", required = false)
    private boolean showIfNotLogged;

    @Element(name = "c", required = false)
    private ConfTypes.VisibilityMode mode;

    public boolean isShowIfLogged() {
        return showIfLogged;
    }

    public boolean isShowIfNotLogged() {
        return showIfNotLogged;
    }

    public ConfTypes.VisibilityMode getMode() {
        return mode;
    }
}
