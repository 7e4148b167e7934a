// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.listener;

import com.ixtazo.twipe_sdk.exposed.model.analytics.ReplicaAnalyticsEvent;

public interface ReplicaAnalyticsListener {
    void onAnalyticsEvent(ReplicaAnalyticsEvent event);
}
