// Local stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a Didomi server.
package io.didomi.sdk.models;

import java.util.Collections;
import java.util.Map;

/** The user's choice per purpose and per vendor, keyed by id. */
public class CurrentUserStatus {
    public static class PurposeStatus {
        private final String id;
        private final boolean enabled;

        public PurposeStatus(String id, boolean enabled) {
            this.id = id;
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }

    public static class VendorStatus {
        private final String id;
        private final boolean enabled;

        public VendorStatus(String id, boolean enabled) {
            this.id = id;
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return enabled;
        }
    }

    private final Map<String, PurposeStatus> purposes;
    private final Map<String, VendorStatus> vendors;

    public CurrentUserStatus(Map<String, PurposeStatus> purposes, Map<String, VendorStatus> vendors) {
        this.purposes = Collections.unmodifiableMap(purposes);
        this.vendors = Collections.unmodifiableMap(vendors);
    }

    public Map<String, PurposeStatus> getPurposes() {
        return purposes;
    }

    public Map<String, VendorStatus> getVendors() {
        return vendors;
    }
}
