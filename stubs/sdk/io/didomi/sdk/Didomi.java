// Local stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a Didomi server.
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.models.CurrentUserStatus;

/**
 * Keeps the user's consent choice (saved on the device), the event listeners and the callbacks waiting for
 * readiness. The purposes and vendors come from the notice configuration on Didomi's server, which is not
 * reached, so none is known and the status carries empty maps. The preferences screen is a plain dialog
 * offering the three choices the app listens for.
 */
public final class Didomi {
    private static final String PREFS = "didomi_stand_in";
    private static final String KEY_CHOICE = "choice";

    private static Didomi instance;

    private final List<DidomiCallable> readyCallbacks = new ArrayList<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private SharedPreferences prefs;
    private boolean ready;
    private String choice;

    private Didomi() {}

    public static synchronized Didomi getInstance() {
        if (instance == null) instance = new Didomi();
        return instance;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        choice = prefs.getString(KEY_CHOICE, null);
        List<DidomiCallable> waiting;
        synchronized (this) {
            ready = true;
            waiting = new ArrayList<>(readyCallbacks);
            readyCallbacks.clear();
        }
        for (DidomiCallable callable : waiting) callable.call();
    }

    public void onReady(DidomiCallable callable) {
        synchronized (this) {
            if (!ready) {
                readyCallbacks.add(callable);
                return;
            }
        }
        callable.call();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean shouldConsentBeCollected() {
        return choice == null;
    }

    public boolean setUserAgreeToAll() {
        saveChoice("agree_to_all");
        return true;
    }

    public CurrentUserStatus getCurrentUserStatus() {
        return new CurrentUserStatus(Collections.emptyMap(), Collections.emptyMap());
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void showPreferences(Activity activity, String view) {
        new AlertDialog.Builder(activity)
                .setTitle("Consent preferences: " + view)
                .setPositiveButton("Agree to all", (d, w) -> {
                    saveChoice("agree_to_all");
                    for (EventListener l : listeners) l.preferencesClickAgreeToAll(new PreferencesClickAgreeToAllEvent());
                })
                .setNegativeButton("Disagree to all", (d, w) -> {
                    saveChoice("disagree_to_all");
                    for (EventListener l : listeners) l.preferencesClickDisagreeToAll(new PreferencesClickDisagreeToAllEvent());
                })
                .setNeutralButton("Save choices", (d, w) -> {
                    saveChoice(choice != null ? choice : "saved");
                    for (EventListener l : listeners) l.preferencesClickSaveChoices(new PreferencesClickSaveChoicesEvent());
                })
                .show();
    }

    /** A script that hands the consent choice kept here to a web page, as window.didomiConsent. */
    public String getJavaScriptForWebView() {
        JSONObject status = new JSONObject();
        try {
            status.put("consentCollected", choice != null);
            status.put("choice", choice == null ? JSONObject.NULL : choice);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return "window.didomiConsent = " + status + ";";
    }

    private void saveChoice(String newChoice) {
        choice = newChoice;
        if (prefs != null) prefs.edit().putString(KEY_CHOICE, newChoice).apply();
    }
}
