/*
 * Runs a background sync as a foreground service through a chain of asynchronous downloads. Each
 * step starts the next one from its callback: first the spy file, then the structure, then the
 * index if needed, and finally performSync. performSync stores the structure and index in
 * DataSession, persists them and hands section syncing to CorDispatcher. The callbacks share their
 * results through mStructureFile, mIndexFile and mSyncAction, which performSync reads later.
 * Download errors and exceptions clear the configuration manager's syncing flag and stop the
 * service.
 */
package it.rcs.gazzettadigitaledition.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belnodex.platform.DataSession;
import com.belnodex.platform.broadcastreceiver.CorDispatcher;
import com.belnodex.platform.core.AppContext;
import com.belnodex.platform.core.ConfigurationManager;
import com.belnodex.platform.db.dao.CacheEntryDao;
import com.belnodex.platform.db.entity.CacheEntry;
import com.belnodex.platform.file.cache.DbNameResolver;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.model.dto.structure.IndexPdeipDto;
import com.belnodex.platform.model.dto.structure.StructureDto;
import com.belnodex.platform.model.dto.structure.section.SectionDto;
import com.belnodex.platform.model.dto.structure.spy.SpyDto;
import com.belnodex.platform.net.DownloadCallback;
import com.belnodex.platform.net.FileDownloader;
import com.belnodex.platform.net.download.model.DownloadResult;
import com.belnodex.platform.storage.OfflineStorage;
import com.belnodex.platform.util.DtoParser;
import com.belnodex.platform.util.ForegroundHelper;
import com.belnodex.platform.util.StructureHelper;
import it.rcs.gazzettadigitaledition.sync.SyncSectionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * This is an {@link Service} that runs in foreground, needed to perform a background sync
 */
public class UpdateService extends Service {

    /**
     * The id to use for the foreground notification.
     */
    public static int sNotificationId;

    /**
     * Data File downloaded containing the structure
     */
    private DownloadResult.DataFile mStructureFile;

    /**
     * Data File downloaded containing the index, null when not modified
     */
    private DownloadResult.DataFile mIndexFile;

    /**
     * The Sync action.
     */
    private String mSyncAction;

    /**
     * Creates the notification channel before entering the foreground, so the channel named by the
     * foreground notification already exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ForegroundHelper.createNotificationChannel(this, "backgroundChannelId");
        ForegroundHelper.startForeground(this, this, "backgroundChannelId", sNotificationId);

        // Fetched from the app registry under a fixed key. Later steps use it to set and clear the
        // syncing flag, so it must be set here before onStartCommand runs.
        mConfigManager = (ConfigurationManager) AppContext.getInstance().getRegistry()
                .get("belnoDexPlatformConfigurationManager");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, missing extras or a missing actionToSync key stops the service without
        // touching the syncing flag.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("actionToSync")) {
            stopService();
        } else {
            mConfigManager.setSyncing(true);

            String syncAction = intent.getExtras().getString("actionToSync");

            // Only the four known actions start the download chain, compared without regard to
            // case; any other value, including null, stops the service.
            if (!"syncForUpdatesFromBackground".equalsIgnoreCase(syncAction)
                    && !"syncForUpdatesFromPushNotification".equalsIgnoreCase(syncAction)
                    && !"syncForUpdatesFromTimer".equalsIgnoreCase(syncAction)
                    && !"syncForUpdatesFromTimeSlot".equalsIgnoreCase(syncAction)) {
                stopService();

            } else {
                mSyncAction = syncAction;
                Logger.debug("TAG_UPDATE", "STARTING SYNC SERVICE WITH ACTION " + mSyncAction);
                downloadSpyFile();
            }
        }

        // The system will not recreate the service after its process is killed, so an interrupted
        // sync is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    private ConfigurationManager mConfigManager;

    private void performSync() {
        try {
            // Maps the action to a numeric sync code: background gives 1, timer 2, time slot 3 and
            // push notification 4. For example, syncForUpdatesFromTimeSlot yields 3. The value -1
            // remains only for an action outside the four, which onStartCommand already filters
            // out.
            int sync = -1;

            if ("syncForUpdatesFromBackground".equalsIgnoreCase(mSyncAction)) {
                sync = 1;
            } else if ("syncForUpdatesFromPushNotification".equalsIgnoreCase(mSyncAction)) {
                sync = 4;
            } else if ("syncForUpdatesFromTimer".equalsIgnoreCase(mSyncAction)) {
                sync = 2;
            } else if ("syncForUpdatesFromTimeSlot".equalsIgnoreCase(mSyncAction)) {
                sync = 3;
            }

            // A 200 status means a new structure was downloaded. Any other status, such as the
            // not-modified result, takes the branch that reuses the cached structure.
            if (mStructureFile.getStatusCode() == 200) {

                StructureDto structureDtoNew = DtoParser.parse(StructureDto.class, mStructureFile.getContent());
                StructureHelper.process(structureDtoNew);

                DataSession session = DataSession.getInstance();
                session.setStructure(structureDtoNew);

                // A null mIndexFile means the index was not modified or its download was skipped,
                // so the cached index is used. Only a newly downloaded index registers its
                // version.
                IndexPdeipDto pdeipDto = (mIndexFile == null) ? DataSession.getInstance().getCachedIndex() : DtoParser.parse(IndexPdeipDto.class, mIndexFile.getContent());
                if (mIndexFile != null) {
                    DbNameResolver.registerVersion(mIndexFile.getVersion());
                }
                session.setIndex(pdeipDto);

                // Persisted before the sections are dispatched, so the session already holds the
                // new structure and index when section syncing begins.
                session.persist();

                // Collects the positions of sections flagged to show on swipe. For example,
                // sections A (shown), B (not shown) and C (shown) give [0, 2].
                ArrayList<Integer> sectionsIndex = new ArrayList<>();
                List<SectionDto> sections = structureDtoNew.getSections();

                for (int i = 0; i < sections.size(); i++) {
                    if (sections.get(i).isShowOnSwipe()) {
                        sectionsIndex.add(i);
                    }
                }

                // The database name is derived from the structure file's URL and saved to offline
                // storage before section syncing starts.
                String dbName = DbNameResolver.resolve(mStructureFile.getUrl(), true);
                OfflineStorage.saveDbName(getApplicationContext(), dbName);

                CorDispatcher corDispatcher = new CorDispatcher(
                        this);
                corDispatcher.syncSections(sectionsIndex, false, sync, 1);

            } else {
                DataSession session = DataSession.getInstance();
                // With no new structure, the session is rebuilt from the cached structure and the
                // latest or cached index.
                session.setStructure(DataSession.getInstance().getCachedStructure());

                IndexPdeipDto pdeipDto = (mIndexFile == null) ? DataSession.getInstance().getCachedIndex() : DtoParser.parse(IndexPdeipDto.class, mIndexFile.getContent());
                session.setIndex(pdeipDto);

                session.persist();

                // the structure may have changed, so all sections are checked
                CorDispatcher corDispatcher = new CorDispatcher(
                        this);
                // Every section from SyncSectionProvider is handed to syncAllSections, rather than
                // only the swipe sections.
                corDispatcher.syncAllSections(SyncSectionProvider.getInstance().getAllSections(), sync, 2);

            }
            stopService();
        } catch (Exception e) {
            Logger.error("TAG_UPDATE" , e);
            handleError(e);
        }
    }

    private void downloadStructure(final SpyDto spy) {
        Logger.debug("TAG_UPDATE" , "DOWNLOADING STRUCTURE FILE");

        // Uses the cache entry stored for this URL to send ETag and Last-Modified with the
        // request. With no entry, both stay null.
        CacheEntry dbEntry = CacheEntryDao.findByUrl(spy.getStructure().getUrl());
        String eTag = null;
        String lastModified = null;

        if (dbEntry != null) {
            eTag = dbEntry.getETag();
            lastModified = dbEntry.getLastModified();
        }

        FileDownloader.getInstance().downloadIfModified(spy.getStructure().getUrl(), eTag, lastModified,
                new DownloadCallback() {
                    @Override
                    public void onHttpError(int responseCode) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE FILE DOWNLOADED WITH ERROR " + responseCode);
                        UpdateService.this.onDownloadFailed(String.valueOf(responseCode));
                    }

                    @Override
                    public void onSuccess(DownloadResult.DataFile dataFile) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE FILE DOWNLOADED WITH SUCCESS");
                        mStructureFile = dataFile;
                        // When the spy gives both an empty index URL and an empty path, the index
                        // download is skipped. mIndexFile then keeps its current value, null
                        // unless set earlier, so performSync falls back to the cached index.
                        if (spy.getIndex().getUrl().equalsIgnoreCase("") && spy.getIndex().getPath().equalsIgnoreCase("")) {
                            performSync();
                        } else {
                            downloadIndexFile(spy);
                        }
                    }

                    @Override
                    public void onNotModified(DownloadResult.DataFile dataFile) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE FILE NOT MODIFIED");
                        // On the not-modified path, the index is always requested; the empty URL
                        // and path check is not applied here.
                        mStructureFile = dataFile;
                        downloadIndexFile(spy);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE FILE DOWNLOADED WITH ERROR "+ e.getMessage());
                        handleError(e);
                    }
                });
    }

    /**
     * The response code is accepted but not used; the effect is the same as handleError.
     */
    private void onDownloadFailed(String responseCode) {
        mConfigManager.setSyncing(false);
        stopService();
    }

    private void handleError(Throwable e) {
        mConfigManager.setSyncing(false);
        stopService();
    }

    /**
     * Downloads the spy file from the URL configured as structureChangesMonitor with a plain
     * download, not a conditional one. The parsed spy supplies the URLs for the structure and
     * index steps.
     */
    private void downloadSpyFile() {
        Logger.debug("TAG_UPDATE" , "DOWNLOADING STRUCTURE SPY FILE");

        String url = DataSession.getInstance().getConfigValue("structureChangesMonitor");
        FileDownloader.getInstance().download(url, new DownloadCallback() {
                    @Override
                    public void onHttpError(int responseCode) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE SPY FILE DOWNLOADED WITH ERROR " + responseCode);
                        UpdateService.this.onDownloadFailed(String.valueOf(responseCode));
                    }

                    @Override
                    public void onSuccess(DownloadResult.DataFile dataFile) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE SPY FILE DOWNLOADED WITH SUCCESS");
                        try {
                            SpyDto spyDto = DtoParser.parse(SpyDto.class, dataFile.getContent());
                            // The spy file's version is registered before its parse result is
                            // checked.
                            DbNameResolver.registerVersion(dataFile.getVersion());
                            if (spyDto == null) {
                                // A null parse result is sent straight to onFailure, which clears
                                // the syncing flag and stops the service.
                                onFailure(new Exception("CANNOT PARSE SPY FILE"));

                            } else {

                                downloadStructure(spyDto);
                            }
                        } catch (Exception e) {
                            Logger.debug("TAG_UPDATE" , "STRUCTURE SPY FILE DOWNLOADED WITH ERROR "+ e.getMessage());
                            handleError(e);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logger.debug("TAG_UPDATE" , "STRUCTURE SPY FILE DOWNLOADED WITH ERROR "+ e.getMessage());
                        handleError(e);
                    }}
        );
    }

    private void downloadIndexFile(final SpyDto spy) {
        Logger.debug("TAG_UPDATE" , "DOWNLOADING INDEX FILE");
        // Conditional request built the same way as for the structure, from the ETag and
        // Last-Modified stored for the index URL.
        CacheEntry dbEntry = CacheEntryDao.findByUrl(spy.getIndex().getUrl());
        String eTag = null;
        String lastModified = null;

        if (dbEntry != null) {
            eTag = dbEntry.getETag();
            lastModified = dbEntry.getLastModified();
        }

        FileDownloader.getInstance().downloadIfModified(spy.getIndex().getUrl(), eTag, lastModified,
                new DownloadCallback() {
                    @Override
                    public void onHttpError(int responseCode) {
                        Logger.debug("TAG_UPDATE" , "INDEX FILE DOWNLOADED WITH ERROR "+ responseCode);
                        UpdateService.this.onDownloadFailed(String.valueOf(responseCode));
                    }

                    @Override
                    public void onSuccess(DownloadResult.DataFile dataFile) {
                        Logger.debug("TAG_UPDATE" , "INDEX FILE DOWNLOADED WITH SUCCESS");
                        mIndexFile = dataFile;
                        performSync();
                    }

                    @Override
                    public void onNotModified(DownloadResult.DataFile dataFile) {
                        Logger.debug("TAG_UPDATE" , "INDEX FILE NOT MODIFIED");
                        // Cleared so that performSync uses the cached index instead of an earlier
                        // download.
                        mIndexFile = null;
                        performSync();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Logger.debug("TAG_UPDATE" , "INDEX FILE DOWNLOADED WITH ERROR " + e.getMessage());
                        handleError(e);
                    }
                });
    }

    /**
     * Leaves the foreground and stops the service through ForegroundHelper. Every path through the
     * chain ends here.
     */
    private void stopService() {
        ForegroundHelper.stopForegroundService(this);

    }
}
