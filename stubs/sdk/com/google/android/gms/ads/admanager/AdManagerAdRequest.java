// Local stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.admanager), which no registry here serves.
// Only the members the app calls.
package com.google.android.gms.ads.admanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Map<String, List<String>> customTargeting;

    private AdManagerAdRequest(Map<String, List<String>> customTargeting) {
        this.customTargeting = customTargeting;
    }

    /** The targeting the request carries, as the ad server would receive it. */
    public Map<String, List<String>> getCustomTargeting() {
        return customTargeting;
    }

    public static final class Builder {
        private final Map<String, List<String>> customTargeting = new LinkedHashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, Collections.singletonList(value));
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            customTargeting.put(key, new ArrayList<>(values));
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(Collections.unmodifiableMap(new LinkedHashMap<>(customTargeting)));
        }
    }
}
