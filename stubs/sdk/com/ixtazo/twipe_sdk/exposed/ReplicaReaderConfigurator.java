// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed;

import com.ixtazo.twipe_sdk.exposed.config.ReplicaApiConfiguration;
import com.ixtazo.twipe_sdk.exposed.config.ReplicaBackgroundDownloadConfiguration;
import com.ixtazo.twipe_sdk.exposed.listener.ReplicaAnalyticsListener;

/** Holds the API configuration the kit works with and the notification of background downloads. */
public final class ReplicaReaderConfigurator {
    private static ReplicaReaderConfigurator instance;

    private volatile ReplicaApiConfiguration apiConfiguration;
    private volatile ReplicaAnalyticsListener analyticsListener;
    private volatile ReplicaBackgroundDownloadConfiguration backgroundDownloadConfiguration;

    private ReplicaReaderConfigurator() {}

    public static synchronized ReplicaReaderConfigurator getInstance() {
        if (instance == null) instance = new ReplicaReaderConfigurator();
        return instance;
    }

    public void setReplicaApiConfiguration(ReplicaApiConfiguration configuration) {
        apiConfiguration = configuration;
    }

    public void setReplicaBackgroundDownloadConfiguration(ReplicaBackgroundDownloadConfiguration configuration) {
        backgroundDownloadConfiguration = configuration;
    }

    public ReplicaBackgroundDownloadConfiguration getReplicaBackgroundDownloadConfiguration() {
        return backgroundDownloadConfiguration;
    }

    /** The listener the reader screens report their analytics events to (page views). */
    public void setAnalyticsListener(ReplicaAnalyticsListener listener) {
        analyticsListener = listener;
    }

    ReplicaAnalyticsListener analyticsListener() {
        return analyticsListener;
    }

    ReplicaApiConfiguration apiConfiguration() {
        return apiConfiguration;
    }
}
