/*
 * Reads a JSON object whose data member holds a liveEvents number and keeps only that number.
 */
package it.rcs.gazzettadigitaledition.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("data")
public class LiveFeed {

    private int liveEvents;

    @JsonProperty("data")
    private void readLiveEvents(Map<String, Object> data) {
        // If liveEvents is absent, unboxing the null throws NullPointerException; a value Jackson
        // reads as a type other than Integer throws ClassCastException.
        this.liveEvents = (Integer) data.get("liveEvents");
    }

    public int getLiveEvents() {
        return liveEvents;
    }
}
