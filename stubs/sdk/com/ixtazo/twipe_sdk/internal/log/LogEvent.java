// Local stand-in for the replica reader SDK's internals (com.ixtazo.twipe_sdk.internal), which no registry here serves.
// Only the members the SDK's background download worker calls.
package com.ixtazo.twipe_sdk.internal.log;

/** Event actions attached to download log lines. */
public enum LogEvent {
    BACKGROUND_DOWNLOAD_START("background_download_start");

    public final String event;

    LogEvent(String event) {
        this.event = event;
    }
}
