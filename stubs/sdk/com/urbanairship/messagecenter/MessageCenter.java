// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.messagecenter;

public final class MessageCenter {
    private static MessageCenter instance;

    private final Inbox inbox = new Inbox();

    private MessageCenter() {}

    public static synchronized MessageCenter shared() {
        if (instance == null) instance = new MessageCenter();
        return instance;
    }

    public Inbox getInbox() {
        return inbox;
    }
}
