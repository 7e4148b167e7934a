// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.ui.root;

/** Whether the reader's screen (ReplicaReaderActivity) is in the foreground. */
public final class ReplicaReaderState {
    private static final ReplicaReaderState INSTANCE = new ReplicaReaderState();

    private volatile boolean readerInForeground;

    private ReplicaReaderState() {}

    public static ReplicaReaderState getInstance() {
        return INSTANCE;
    }

    public boolean isReaderInForeground() {
        return readerInForeground;
    }

    /** Set by the stand-in's reader screen as it resumes and pauses. */
    public void setReaderInForeground(boolean inForeground) {
        readerInForeground = inForeground;
    }
}
