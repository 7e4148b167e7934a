package com.belnodex.platform.util;

import com.belnodex.platform.model.dto.structure.section.SectionDto;

/**
 * A section is active between its start and end dates; a date left at 0 sets no bound.
 */
public class SectionUtils {

    public static boolean isActive(SectionDto section, long time) {
        return (section.getStartDate() == 0 || section.getStartDate() <= time)
                && (section.getEndDate() == 0 || time <= section.getEndDate());
    }
}
