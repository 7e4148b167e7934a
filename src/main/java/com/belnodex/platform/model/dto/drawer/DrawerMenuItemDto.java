/*
 * A leaf of the drawer menu tree that holds only a title and an icon and has no children. It
 * answers isItem with true and isGroup with false, the reverse of DrawerMenuGroupDto.
 */
package com.belnodex.platform.model.dto.drawer;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;

public class DrawerMenuItemDto extends BaseDto implements IDrawerMenu, Serializable {

    private final static long serialVersionUID = 4856039522106775155L;

    private String title;
    private String icon;


    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


    @Override
    public boolean isGroup() {
        return false;
    }

    @Override
    public boolean isItem() {
        return true;
    }
}
