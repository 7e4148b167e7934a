// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.model.analytics;

/** A page shown in the reader. */
public class PageViewEvent extends ReplicaAnalyticsEvent {
    private final String regionToken;
    private final String date;
    private final String pageNumber;

    public PageViewEvent(String regionToken, String date, String pageNumber) {
        this.regionToken = regionToken;
        this.date = date;
        this.pageNumber = pageNumber;
    }

    public String getRegionToken() {
        return regionToken;
    }

    public String getDate() {
        return date;
    }

    public String getPageNumber() {
        return pageNumber;
    }
}
