// Local stand-in for the replica reader SDK's logging (com.twipe.sdk.logging), which no registry here serves.
// Only the members the SDK's background download worker calls.
package com.twipe.sdk.logging;

/** What a download log line is about. */
public final class TwipeLogParams {
    private final int contentPackageId;
    private final Integer publicationId;
    private final String downloadToken;
    private final String downloadType;
    private String eventAction;

    public TwipeLogParams(int contentPackageId, Integer publicationId, String downloadToken, String downloadType) {
        this.contentPackageId = contentPackageId;
        this.publicationId = publicationId;
        this.downloadToken = downloadToken;
        this.downloadType = downloadType;
    }

    public TwipeLogParams withEventAction(String eventAction) {
        this.eventAction = eventAction;
        return this;
    }

    @Override
    public String toString() {
        return "contentPackageId=" + contentPackageId + " publicationId=" + publicationId + " downloadToken=" + downloadToken
                + " downloadType=" + downloadType + " eventAction=" + eventAction;
    }
}
