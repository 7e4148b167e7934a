// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.messagecenter;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/** A message-centre message; reading and deleting it go to the inbox that holds it. */
public class Message {
    private final String messageId;
    private final String title;
    private final long sentDateMS;
    private final Map<String, String> extras;
    private boolean read;

    public Message(String messageId, String title, long sentDateMS, Map<String, String> extras) {
        this.messageId = messageId;
        this.title = title;
        this.sentDateMS = sentDateMS;
        this.extras = Collections.unmodifiableMap(extras);
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Date getSentDate() {
        return new Date(sentDateMS);
    }

    public long getSentDateMS() {
        return sentDateMS;
    }

    public Map<String, String> getExtrasMap() {
        return extras;
    }

    public synchronized boolean isRead() {
        return read;
    }

    synchronized void setRead() {
        read = true;
    }

    public void markRead() {
        MessageCenter.shared().getInbox().markMessagesRead(Collections.singleton(messageId));
        setRead();
    }

    public void delete() {
        MessageCenter.shared().getInbox().deleteMessages(Collections.singleton(messageId));
    }
}
