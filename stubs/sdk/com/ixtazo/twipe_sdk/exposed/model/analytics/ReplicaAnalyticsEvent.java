// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.model.analytics;

/** An event the reader reports while a publication is open. */
public abstract class ReplicaAnalyticsEvent {
}
