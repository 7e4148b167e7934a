// Local stand-in for the Airship SDK (com.urbanairship), which no registry here serves.
// Only the members the app calls; nothing here contacts an Airship server.
package com.urbanairship.messagecenter;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The message list with its read and deleted state. Messages are delivered by Airship's server, which is
 * not reached: the list starts empty and only {@link #deliver} (what that server's delivery does) fills it.
 */
public class Inbox {
    private final List<Message> messages = new ArrayList<>();

    public interface FetchMessagesCallback {
        void onFinished(boolean success);
    }

    /** Asks the server for new messages: with no server to reach, the fetch always fails and the list stays as it is. */
    public void fetchMessages(FetchMessagesCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(false));
    }

    /** A message arrives from Airship's server; a message with the same id is replaced. */
    public synchronized void deliver(Message message) {
        messages.removeIf(m -> m.getMessageId().equals(message.getMessageId()));
        messages.add(message);
    }

    /** The messages not deleted, in arrival order. */
    public synchronized List<Message> getMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getMessage(String messageId) {
        for (Message m : messages) if (m.getMessageId().equals(messageId)) return m;
        return null;
    }

    public synchronized void markMessagesRead(Set<String> messageIds) {
        for (Message m : messages) if (messageIds.contains(m.getMessageId())) m.setRead();
    }

    public synchronized void deleteMessages(Set<String> messageIds) {
        messages.removeIf(m -> messageIds.contains(m.getMessageId()));
    }
}
