package com.belnodex.platform.ui.theme;

import java.util.HashMap;
import java.util.Map;

/**
 * The theme colours by key; a key the theme does not hold reads as 0 (transparent).
 */
public class ThemeConfig {

    private static final ThemeConfig instance = new ThemeConfig();

    private final Map<String, Integer> colors = new HashMap<>();

    public static ThemeConfig getInstance() {
        return instance;
    }

    public int getColor(String key) {
        Integer color = colors.get(key);
        return color != null ? color : 0;
    }
}
