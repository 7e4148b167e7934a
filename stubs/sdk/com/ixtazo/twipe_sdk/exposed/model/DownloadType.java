// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.model;

public enum DownloadType {
    FOREGROUND,
    BACKGROUND
}
