// Local stand-in for the replica reader SDK's internals (com.ixtazo.twipe_sdk.internal), which no registry here serves.
// Only the members the SDK's background download worker calls.
package com.ixtazo.twipe_sdk.internal.log;

import com.ixtazo.twipe_sdk.exposed.listener.ReplicaDownloadListener;
import com.ixtazo.twipe_sdk.exposed.model.ReplicaReaderException;
import com.twipe.sdk.logging.TwipeLogParams;
import com.twipe.sdk.logging.TwipeLogger;

/** Passes every download callback on to the wrapped listener and logs the end of the download. */
public class LoggingReplicaDownloadListener implements ReplicaDownloadListener {
    private final TwipeLogParams params;
    private final ReplicaDownloadListener listener;

    public LoggingReplicaDownloadListener(TwipeLogParams params, ReplicaDownloadListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onPublicationDownloaded(int contentPackageId, int publicationId) {
        TwipeLogger.download.info("Download Finished", params);
        listener.onPublicationDownloaded(contentPackageId, publicationId);
    }

    @Override
    public void onPublicationDownloadProgressChanged(int contentPackageId, int publicationId, float progress) {
        listener.onPublicationDownloadProgressChanged(contentPackageId, publicationId, progress);
    }

    @Override
    public void onPublicationDownloadFailed(int contentPackageId, int publicationId, ReplicaReaderException exception) {
        TwipeLogger.download.info("Download Failed: " + exception.getMessage(), params);
        listener.onPublicationDownloadFailed(contentPackageId, publicationId, exception);
    }

    @Override
    public void onPublicationPageDownloaded(int contentPackageId, int publicationId, int page, int pagesToDownload) {
        listener.onPublicationPageDownloaded(contentPackageId, publicationId, page, pagesToDownload);
    }
}
