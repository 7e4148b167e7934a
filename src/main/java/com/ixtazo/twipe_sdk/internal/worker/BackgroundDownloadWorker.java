/*
 * Runs one replica download as a WorkManager job in the foreground and reports its progress both
 * as work progress data and in an ongoing notification. doWork first posts the foreground
 * notification, which also stores the builder that the progress callback reuses. download then
 * starts the transfer through ReplicaReaderKit and blocks the worker thread on a ConditionVariable
 * until a success or failure callback opens it. Those callbacks record the outcome in an
 * AtomicBoolean, which decides whether the job returns success or failure.
 */
package com.ixtazo.twipe_sdk.internal.worker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.ConditionVariable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.twipe.sdk.logging.TwipeLogParams;
import com.twipe.sdk.logging.TwipeLogger;
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderConfigurator;
import com.ixtazo.twipe_sdk.exposed.ReplicaReaderKit;
import com.ixtazo.twipe_sdk.exposed.config.ReplicaBackgroundDownloadConfiguration;
import com.ixtazo.twipe_sdk.exposed.listener.ReplicaDownloadListener;
import com.ixtazo.twipe_sdk.exposed.model.DownloadType;
import com.ixtazo.twipe_sdk.exposed.model.ReplicaReaderException;
import com.ixtazo.twipe_sdk.internal.log.LogEvent;
import com.ixtazo.twipe_sdk.internal.log.LoggingReplicaDownloadListener;
import com.ixtazo.twipe_sdk.old.data.preferences.helper.TWPreferencesHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundDownloadWorker extends Worker {
    private static final String TAG = BackgroundDownloadWorker.class.getSimpleName();

    /**
     * Input keys. The ids are read as ints with 0 as the default, and a publication id of 0 is
     * passed on as null.
     */
    public static final String ARG_CONTENT_PACKAGE_ID = "CONTENT_PACKAGE_ID";
    public static final String ARG_PUBLICATION_ID = "PUBLICATION_ID";
    /**
     * Key of the float progress value in the worker's progress Data; the constructor sets it to 0
     * and the download callback updates it.
     */
    public static final String PROGRESS = "PROGRESS";

    /**
     * Starts open. download() closes it before the download is started, and either terminal
     * callback opens it again to release block().
     */
    private final ConditionVariable downloadLock = new ConditionVariable(true);
    /**
     * Outcome of the download, false until onPublicationDownloaded sets it. It is written before
     * the lock opens, so the value read after block() returns is the one set by the terminal
     * callback.
     */
    private final AtomicBoolean downloadStatus = new AtomicBoolean();

    /**
     * Assigned in createForegroundInfo and reused by the progress callback, which is why doWork
     * builds the foreground info before calling download.
     */
    private NotificationCompat.Builder notificationBuilder;
    private final NotificationManager notificationManager;

    public BackgroundDownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // reset progress
        setProgressAsync(new Data.Builder()
                .putFloat(PROGRESS, 0)
                .build());
    }

    @NonNull
    @Override
    public Result doWork() {
        // Posts the notification as foreground before the blocking download. If the background
        // download configuration is missing, createForegroundInfo throws and the download never
        // starts.
        setForegroundAsync(createForegroundInfo());
        return download();
    }

    @NonNull
    private ForegroundInfo createForegroundInfo() {

        Context context = getApplicationContext();
        ReplicaBackgroundDownloadConfiguration configuration = ReplicaReaderConfigurator.getInstance().getReplicaBackgroundDownloadConfiguration();

        if (configuration == null) {
            throw new IllegalStateException(
                    "Starting background download, but configuration is not set. " +
                            "Configure background download by using ReplicaReaderConfigurator.setReplicaBackgroundDownloadConfiguration()");
        }

        // channel and notification data
        String channelId = configuration.getNotificationChannelId();
        String channel = context.getString(configuration.getNotificationChannelNameResId());
        String title = context.getString(configuration.getNotificationTitleResId());
        String content = context.getString(configuration.getNotificationContentResId());

        // create channel on Oreo and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low-importance channel for the job's notification. NotificationChannel exists only
            // from Oreo on, so older versions rely on the builder's channel id alone.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channel, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // building notification
        notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setSmallIcon(configuration.getNotificationIconResId())
                .setProgress(100, 0, true)
                .setOngoing(true);

        // Id 1 is the same id the progress callback passes to notify, so updates replace this
        // notification rather than adding new ones. The bar stays indeterminate until the first
        // progress value arrives.
        return new ForegroundInfo(1, notificationBuilder.build());
    }

    @NonNull
    private Result download() {
        Log.d(TAG, "download() start");
        int contentPackageId = getInputData().getInt(ARG_CONTENT_PACKAGE_ID, 0);
        int publicationId = getInputData().getInt(ARG_PUBLICATION_ID, 0);

        TwipeLogger logger = TwipeLogger.download;
        // The same params feed the logging listener wrapper and the start log event, with the
        // publication id set to null when it is 0, just as for startDownload.
        TwipeLogParams params = new TwipeLogParams(
                contentPackageId,
                publicationId != 0 ? publicationId : null,
                TWPreferencesHelper.getDownloadToken(),
                DownloadType.BACKGROUND.toString()
        );

        LoggingReplicaDownloadListener listener = new LoggingReplicaDownloadListener(params, new ReplicaDownloadListener() {
            @Override
            public void onPublicationDownloadProgressChanged(int cpId, int pubId, float progress) {
                setProgressAsync(new Data.Builder().putFloat(PROGRESS, progress).build());
                // Progress is treated as a fraction: 0.42 becomes 42 of 100 and switches the bar
                // from indeterminate to determinate.
                notificationManager.notify(1, notificationBuilder.setProgress(100, (int) (progress * 100), false).build());
            }

            @Override
            public void onPublicationPageDownloaded(int cpId, int pubId, int pageNumber, int cancellingPageId) {
            }

            @Override
            public void onPublicationDownloaded(int contentPackageId, int publicationId) {
                downloadStatus.set(true);
                downloadLock.open();
            }

            @Override
            public void onPublicationDownloadFailed(int contentPackageId, int publicationId, ReplicaReaderException exception) {
                // Failure also opens the lock; the false status set here makes download return
                // failure.
                downloadStatus.set(false);
                downloadLock.open();
            }
        });

        ReplicaReaderKit replicaReaderKit = ReplicaReaderKit.getInstance();
        try {
            Log.d(TAG, "download(): closing downloadLock");
            // Closed before the download starts, so a callback that comes at once still opens it.
            downloadLock.close();
            replicaReaderKit.addDownloadListener(listener);
            replicaReaderKit.startDownload(
                    contentPackageId,
                    publicationId != 0 ? publicationId : null,
                    DownloadType.BACKGROUND
            );
            logger.info("Download Started", params.withEventAction(LogEvent.BACKGROUND_DOWNLOAD_START.event));
            // Holds the worker thread until one of the two terminal callbacks opens the lock; the
            // progress and page callbacks do not release it.
            downloadLock.block();
        } finally {
            // Runs even if startDownload throws, so the listener is not left registered on the
            // shared kit after the worker ends.
            replicaReaderKit.removeDownloadListener(listener);
        }
        Log.d(TAG, "download() end");

        if (downloadStatus.get()) {
            return Result.success();
        } else {
            return Result.failure();
        }
    }
}
