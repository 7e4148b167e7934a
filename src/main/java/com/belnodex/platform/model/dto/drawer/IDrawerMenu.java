/*
 * Common view of drawer groups and leaf items, with flags telling which kind.
 */
package com.belnodex.platform.model.dto.drawer;

public interface IDrawerMenu {

    public String getTitle();

    public String getIcon();

    public boolean isGroup();

    public boolean isItem();

}
