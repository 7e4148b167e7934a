/*
 * A navigation bar made of two entry lists, "other" and "rightmenu", and both elements are
 * required. Unlike the other list fields in these types, neither list is created up front; both
 * are set only when XML is read, so a freshly constructed instance returns null from both getters.
 */
package com.belnodex.platform.model.dto.ux;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class UxNavigationBarDto extends BaseDto implements Serializable {

    private static final long serialVersionUID = -942580561349611519L;

    @ElementList(name = "other")
    private List<UxNavigationBarEntryDto> other;

    @ElementList(name = "rightmenu")
    private List<UxNavigationBarEntryDto> rightMenu;


    public List<UxNavigationBarEntryDto> getOther() {
        return other;
    }

    public List<UxNavigationBarEntryDto> getRightMenu() {
        return rightMenu;
    }
}
