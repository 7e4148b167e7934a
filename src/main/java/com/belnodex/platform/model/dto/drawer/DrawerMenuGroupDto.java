/*
 * A drawer menu node that holds other nodes, so groups and items form a tree. Callers tell the two
 * kinds apart through isGroup and isItem, which this class fixes at true and false.
 */
package com.belnodex.platform.model.dto.drawer;

import com.belnodex.platform.model.dto.BaseDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrawerMenuGroupDto extends BaseDto implements IDrawerMenu, Serializable {

    private final static long serialVersionUID = -8960609256409690615L;

    private String title;
    private String icon;
    /**
     * Children may be groups or items, so groups can nest. The list starts empty and has no
     * setter, so children are added through the list that getItems returns.
     */
    private List<IDrawerMenu> items = new ArrayList<>();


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

    public List<IDrawerMenu> getItems() {
        return items;
    }


    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public boolean isItem() {
        return false;
    }
}
