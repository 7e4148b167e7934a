// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed;

import android.os.Handler;
import android.os.Looper;

import com.ixtazo.twipe_sdk.exposed.listener.DeleteAllPublicationsCallback;
import com.ixtazo.twipe_sdk.exposed.listener.DeletePublicationCallback;
import com.ixtazo.twipe_sdk.exposed.listener.ReplicaDownloadListener;
import com.ixtazo.twipe_sdk.exposed.model.DownloadType;
import com.ixtazo.twipe_sdk.exposed.model.ReplicaReaderException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the set of downloaded publications (content package id, publication id) and the download listeners.
 * A download needs an API configuration and positive ids (else it fails); it reports its pages and progress in
 * PAGES steps, marks the publication downloaded and reports completion to the listeners. A delete removes the
 * publication. Results arrive on the main thread.
 */
public final class ReplicaReaderKit {
    private static final int PAGES = 4;
    private static ReplicaReaderKit instance;

    private final List<ReplicaDownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> downloaded = new LinkedHashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ReplicaReaderKit() {}

    public static synchronized ReplicaReaderKit getInstance() {
        if (instance == null) instance = new ReplicaReaderKit();
        return instance;
    }

    public void addDownloadListener(ReplicaDownloadListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeDownloadListener(ReplicaDownloadListener listener) {
        listeners.remove(listener);
    }

    public void downloadPublication(int contentPackageId, int publicationId, DownloadType type) {
        main.post(() -> {
            if (ReplicaReaderConfigurator.getInstance().apiConfiguration() == null || contentPackageId <= 0 || publicationId <= 0) {
                ReplicaReaderException e = new ReplicaReaderException("No API configuration set or invalid publication", null);
                for (ReplicaDownloadListener l : listeners) l.onPublicationDownloadFailed(contentPackageId, publicationId, e);
                return;
            }
            for (int page = 1; page <= PAGES; page++) {
                for (ReplicaDownloadListener l : listeners) l.onPublicationPageDownloaded(contentPackageId, publicationId, page, PAGES);
                for (ReplicaDownloadListener l : listeners) l.onPublicationDownloadProgressChanged(contentPackageId, publicationId, page / (float) PAGES);
            }
            synchronized (downloaded) {
                downloaded.add(key(contentPackageId, publicationId));
            }
            for (ReplicaDownloadListener l : listeners) l.onPublicationDownloaded(contentPackageId, publicationId);
        });
    }

    /** As downloadPublication; a missing publication id fails as an invalid publication. */
    public void startDownload(int contentPackageId, Integer publicationId, DownloadType type) {
        downloadPublication(contentPackageId, publicationId != null ? publicationId : 0, type);
    }

    public void deletePublication(int contentPackageId, int publicationId, DeletePublicationCallback callback) {
        synchronized (downloaded) {
            downloaded.remove(key(contentPackageId, publicationId));
        }
        main.post(() -> callback.publicationDeleted(contentPackageId, publicationId));
    }

    public void deleteAllPublications(DeleteAllPublicationsCallback callback) {
        synchronized (downloaded) {
            downloaded.clear();
        }
        main.post(callback::allPublicationsDeleted);
    }

    private static String key(int contentPackageId, int publicationId) {
        return contentPackageId + "/" + publicationId;
    }
}
