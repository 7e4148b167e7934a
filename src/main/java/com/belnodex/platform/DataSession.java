package com.belnodex.platform;

import com.belnodex.platform.model.dto.structure.StructureDto;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform's loaded data: the structure and the configuration values by key.
 */
public class DataSession {

    private static final DataSession instance = new DataSession();

    private StructureDto structure;
    private final Map<String, String> values = new HashMap<>();

    public static DataSession getInstance() {
        return instance;
    }

    public StructureDto getStructure() {
        return structure;
    }

    /**
     * The time against which sections are checked for being active: now.
     */
    public long getReferenceTime() {
        return System.currentTimeMillis();
    }

    public String getString(String key) {
        return values.get(key);
    }
}
