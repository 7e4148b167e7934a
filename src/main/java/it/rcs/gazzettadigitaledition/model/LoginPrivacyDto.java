/*
 * Holds three consent flags read from the JSON members others, rcs and tracking.
 */
package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON members are skipped rather than failing the parse, and any of the three members
 * left out of the input stays false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginPrivacyDto {

    @JsonProperty("others")
    private boolean others;

    @JsonProperty("rcs")
    private boolean rcs;

    @JsonProperty("tracking")
    private boolean tracking;

    public boolean isOthers() {
        return others;
    }

    public boolean isRcs() {
        return rcs;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void setOthers(boolean others) {
        this.others = others;
    }

    public void setRcs(boolean rcs) {
        this.rcs = rcs;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }
}
