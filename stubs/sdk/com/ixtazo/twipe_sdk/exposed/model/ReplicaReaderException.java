// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.model;

public class ReplicaReaderException extends Exception {
    private final Integer errorCode;

    public ReplicaReaderException(String message, Integer errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /** Null when the failure has no code. */
    public Integer getErrorCode() {
        return errorCode;
    }
}
