// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.listener;

import com.ixtazo.twipe_sdk.exposed.model.ReplicaReaderException;

public interface ReplicaDownloadListener {
    void onPublicationDownloaded(int contentPackageId, int publicationId);

    void onPublicationDownloadProgressChanged(int contentPackageId, int publicationId, float progress);

    void onPublicationDownloadFailed(int contentPackageId, int publicationId, ReplicaReaderException exception);

    void onPublicationPageDownloaded(int contentPackageId, int publicationId, int page, int pagesToDownload);
}
