// Local stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a Didomi server.
package io.didomi.sdk.events;

/** Receives the clicks made in the preferences screen; override the events wanted. */
public class EventListener {
    public void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event) {}

    public void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event) {}

    public void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event) {}
}
