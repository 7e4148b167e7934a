/*
 * Runs a foreground Android service that downloads configuration, structure, index, themes, UX and
 * message files over HTTP and installs them into the shared DataSession and offline storage. A
 * full sync chains callbacks: the config file, then categories, multitag mapping and version
 * rules, then the optional files, where the spy file leads to the structure and possibly the index
 * before processDownloadedFiles. The readiness flags, stored responses and cache rows are shared
 * between these callbacks, and checkCompletion ends the run once every flag is set. Update-check
 * actions start at the spy file and end by scheduling an update instead of announcing completion.
 * Without a network, a full sync reloads stored data instead, and errors on the config, spy,
 * structure, index, themes and UX downloads end the run through completeSync.
 */
package com.belnodex.platform.conf;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.belnodex.platform.DataSession;
import com.belnodex.platform.broadcastreceiver.CorDispatcher;
import com.belnodex.platform.db.dao.CacheEntryDao;
import com.belnodex.platform.db.helper.DatabaseHelper;
import com.belnodex.platform.db.model.CacheEntry;
import com.belnodex.platform.exception.CannotLoadOfflineException;
import com.belnodex.platform.exception.CannotSaveOfflineException;
import com.belnodex.platform.exception.BelnoDexConfigurationException;
import com.belnodex.platform.file.FileHelper;
import com.belnodex.platform.file.util.DbNameResolver;
import com.belnodex.platform.log.Logger;
import com.belnodex.platform.manager.AppContext;
import com.belnodex.platform.manager.ConfigurationManager;
import com.belnodex.platform.manager.UpdaterManager;
import com.belnodex.platform.model.dto.CategoryDto;
import com.belnodex.platform.model.dto.MessageUrlXmlDto;
import com.belnodex.platform.model.dto.config.ConfigDto;
import com.belnodex.platform.model.dto.structure.IndexPdeipDto;
import com.belnodex.platform.model.dto.structure.StructureDto;
import com.belnodex.platform.model.dto.structure.spy.SpyDto;
import com.belnodex.platform.model.dto.ux.UxDto;
import com.belnodex.platform.model.dto.ux.UxNavigationBarEntryDto;
import com.belnodex.platform.model.dto.version.VersionRulesButtonDto;
import com.belnodex.platform.model.dto.version.VersionRulesButtonGroupDto;
import com.belnodex.platform.model.dto.version.VersionRulesMessageDto;
import com.belnodex.platform.model.dto.version.VersionRulesRootDto;
import com.belnodex.platform.model.dto.version.VersionRulesRuleDto;
import com.belnodex.platform.model.dto.version.VersionRulesStoreUrlDto;
import com.belnodex.platform.net.DownloadCallback;
import com.belnodex.platform.net.HttpDownloader;
import com.belnodex.platform.net.download.http.response.DownloadResponse;
import com.belnodex.platform.net.download.listener.DownloadProgressListener;
import com.belnodex.platform.net.util.NetworkUtils;
import com.belnodex.platform.storage.OfflineStorage;
import com.belnodex.platform.ui.ux.UxManager;
import com.belnodex.platform.util.DeviceTypeHelper;
import com.belnodex.platform.util.ForegroundHelper;
import com.belnodex.platform.util.StructureProcessor;
import com.belnodex.platform.util.XmlParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Started with an intent extra naming the sync action; onBind returns null, so clients cannot bind
 * to it.
 */
public class SyncService extends Service {

    /**
     * Receives the sync's error, completion, data-ready, download and update notices; it is
     * created in onCreate, so it is null before then.
     */
    private CorDispatcher notifier;

    /**
     * Action read from the start intent; checkCompletion, processDownloadedFiles and
     * notifyDataReady branch on it, and it is left unset when the action is missing or unknown.
     */
    private String syncAction;

    /**
     * Readiness gates for a full sync: checkCompletion finishes only when all five are true, and
     * the offline path in onStartCommand sets them all at once.
     */
    private boolean configDownloaded = false;
    private boolean structureReady = false;
    private boolean indexReady = false;
    private boolean themesReady = false;
    private boolean uxReady = false;
    /**
     * Set by processDownloadedFiles in update-check mode; checkCompletion schedules an update only
     * when at least one is true, and scheduleUpdate lets the structure flag take precedence.
     */
    private boolean structureUpdated;
    private boolean indexUpdated;

    private ConfigurationManager configurationManager;

    /**
     * Cache rows looked up before the conditional requests; processDownloadedFiles inserts a new
     * row when one is null and updates it otherwise.
     */
    private CacheEntry structureCache;
    private CacheEntry indexCache;

    /**
     * Responses kept until processDownloadedFiles runs; indexResponse stays null when the spy file
     * lists no index, while structureResponse is set by the structure callbacks before that method
     * is ever called.
     */
    private DownloadResponse indexResponse;
    private DownloadResponse structureResponse;

    /**
     * Built per start command in initDownloadListener and passed to every HttpDownloader request
     * in this service.
     */
    private DownloadProgressListener downloadListener;

    /**
     * Set by completeSync; the completion and processing steps check it so a later callback cannot
     * report or schedule again after the run ended.
     */
    private boolean syncFinished = false;

    /**
     * Used as the notification id when onCreate moves the service to the foreground.
     */
    public static int notificationId;

    /**
     * Returns null instead of throwing on a parse failure; the spy callback turns that null into
     * an onFailure call, which ends the sync.
     */
    private SpyDto parseSpyFile(byte[] data) {
        try {
            return XmlParser.parse(SpyDto.class, data);
        } catch (Exception e) {
            Logger.exception("TAG_CONFIGURATION", e);
            Logger.info("TAG_CONFIGURATION", "READING STRUCTURE SPY FILE WITH ERROR " + e.getMessage());
        }
        return null;
    }

    /**
     * Picks the first Android entry whose device is unset or matches this device type; unlike
     * findMatchingRule, an entry with no OS is skipped. On a tablet, for example, an Android entry
     * marked smartphone is passed over and the next Android entry with no device is used. Returns
     * null when the list is absent or nothing matches.
     */
    private String findStoreUrl(VersionRulesRootDto root) {

        List<VersionRulesStoreUrlDto> storeUrls = root.getStoreUrlList();
        if (storeUrls != null) {
            for (VersionRulesStoreUrlDto storeUrl : storeUrls) {
                if (storeUrl.getOs() == Constants.Os.android) {
                    boolean compatible;
                    if (DeviceTypeHelper.isSmartphone(getApplicationContext())) {
                        compatible = storeUrl.getDevice() == null || storeUrl.getDevice() == Constants.Device.smartphone;
                    } else {
                        compatible = storeUrl.getDevice() == null || storeUrl.getDevice() == Constants.Device.tablet;
                    }
                    if (compatible) {
                        return storeUrl.getUrl();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the button list of the first group whose action equals the given action, or null
     * when no group does.
     */
    private List<VersionRulesButtonDto> findButtons(Constants.VersionAction action, VersionRulesRootDto root) {

        List<VersionRulesButtonGroupDto> buttons = root.getButtonsList();
        if (buttons != null) {
            for (VersionRulesButtonGroupDto button : buttons) {
                if (button.getAction() == action) {
                    return button.getButton();
                }
            }
        }
        return null;
    }

    /**
     * Sends a numeric error code and ends the run.
     */
    private void finishWithCode(int code) {
        notifier.sendErrorCode(code);
        completeSync();
    }

    /**
     * The session is saved before anything is scheduled, and a failed save is only logged so
     * scheduling still goes on.
     */
    private void scheduleUpdate(int reason, boolean stucture, boolean index) {
        try {
            DataSession.getInstance().saveOffline();
        } catch (CannotSaveOfflineException e) {
            Logger.error("TAG_CONFIGURATION", "!!!! CANNOT MARSHALL DATA SESSION FOR UPDATE !!!!");
            Logger.exception("TAG_CONFIGURATION", e);
        }
        if (stucture) {
            boolean forceUpdate = false;
            // Reason codes map to config keys: 1 background, 2 timer, 3 time slot, 4 push
            // notification, matching the calls in checkCompletion. Boolean.valueOf gives true only
            // for the text true in any case, so a missing key leaves forceUpdate false.
            switch (reason) {
                case 1:
                    forceUpdate = Boolean.valueOf(DataSession.getInstance().getConfigValue("autoUpdateFromBackground"));
                    break;
                case 2:
                    forceUpdate = Boolean.valueOf(DataSession.getInstance().getConfigValue("autoUpdateWithTimer"));
                    break;
                case 3:
                    forceUpdate = Boolean.valueOf(DataSession.getInstance().getConfigValue("autoUpdateWithTimeSlot"));
                    break;
                case 4:
                    forceUpdate = Boolean.valueOf(DataSession.getInstance().getConfigValue("autoUpdateWithPushNotification"));
                    break;
                default:
                    break;
            }
            // A forced update is broadcast only when Wi-Fi is connected; otherwise the updater
            // manager bean is asked to start the update with a null third argument.
            if (forceUpdate && NetworkUtils.isWifiConnected(getApplicationContext())) {
                notifier.sendStartUpdate(reason, 1);
            } else {
                ((UpdaterManager) AppContext.getInstance().getBeanFactory().getBean("belnoDexPlatformUpdaterManager")).startUpdate(reason, 1, null);
            }
        } else if (index) {
            // With only the index changed, an available update is announced instead of started.
            notifier.sendUpdateAvailable(reason,
                    2);
        }
    }

    /**
     * Forwards every download event of every request to a dispatcher of its own, built once when
     * the listener is created.
     */
    private void initDownloadListener() {
        downloadListener = new DownloadProgressListener("DOWNLOAD_TAG_CONFIGURATION") {
            CorDispatcher dispatcher = new CorDispatcher(SyncService.this.getApplicationContext());

            @Override
            public void onDownloadStarted(String from, String to) {
                dispatcher.sendDownloadStarted(from, to);
            }

            @Override
            public void onDownloadFinished(String fileName, String from, int total) {
                dispatcher.sendDownloadFinished(fileName, from, total);
            }

            @Override
            public void onDownloadProgress(String fileName, String from, int transferred, float percent) {
                dispatcher.sendDownloadProgress(fileName, from, transferred, percent);
            }

            @Override
            public void onDownloadError(String fileName, String from, Exception ex) {
                dispatcher.sendDownloadError(fileName, from, ex.getMessage());
            }
        };
    }

    /**
     * Wraps any parse failure in a configuration exception, which the version rules callback
     * catches and answers by downloading the optional files.
     */
    private VersionRulesRootDto parseVersionRules(byte[] data) throws BelnoDexConfigurationException {
        try {
            return XmlParser.parse(VersionRulesRootDto.class, data);
        } catch (Exception e) {
            throw new BelnoDexConfigurationException(e);
        }

    }

    /**
     * Returns the text of the first message whose action matches, or null when none matches or the
     * list is absent.
     */
    private String findMessage(Constants.VersionAction action, VersionRulesRootDto root) {

        List<VersionRulesMessageDto> messages = root.getMessagesList();
        if (messages != null) {
            for (VersionRulesMessageDto message : messages) {
                if (message.getAction() == action) {
                    return message.getMessageText().getText();
                }
            }
        }
        return null;
    }

    /**
     * Store URL, message and buttons are looked up before the switch; only UPDATE also starts the
     * optional downloads, while BLOCK and DISMISS just show their dialog and start no further
     * downloads.
     */
    private void applyVersionRule(VersionRulesRuleDto rule, VersionRulesRootDto root) {
        String storeUrl = findStoreUrl(root);

        String messageString = findMessage(rule.getAction().getAction(), root);
        List<VersionRulesButtonDto> buttons = findButtons(rule.getAction().getAction(), root);

        switch (rule.getAction().getAction()) {
            case UPDATE:
                downloadOptionalFiles();
                configurationManager.showUpdateDialog(storeUrl, messageString, buttons);
                break;
            case BLOCK:
                configurationManager.showBlockDialog(storeUrl, messageString, buttons);
                break;
            case DISMISS:
                configurationManager.showDismissDialog(storeUrl, messageString, buttons);
                break;
        }
    }

    /**
     * Returns the first rule, in list order, whose version equals this app's version ignoring case
     * and whose OS, device and minimum OS all match; null when none matches or the list is absent.
     */
    private VersionRulesRuleDto findMatchingRule(VersionRulesRootDto rootVersionRules) throws BelnoDexConfigurationException {

        try {

            // Only the part before the first space counts, so a versionName of 2.3.1 beta is
            // compared as 2.3.1.
            String currentVersion = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0).versionName.split(" ")[0];


            List<VersionRulesRuleDto> rules = rootVersionRules.getRulesList();

            if (rules != null) {
                for (VersionRulesRuleDto rule : rules) {

                    if (rule.getVersion().equalsIgnoreCase(currentVersion)) {

                        boolean osMatch = false;
                        boolean deviceMatch = false;
                        boolean minOsMatch = true;

                        // A rule with no OS or with Android applies; any other OS excludes it.
                        if (rule.getOs() == null || rule.getOs() == Constants.Os.android) {
                            osMatch = true;
                        }

                        // A rule with no device applies to both smartphones and tablets.
                        if (DeviceTypeHelper.isSmartphone(getApplicationContext())) {
                            if (rule.getDevice() == null || rule.getDevice() == Constants.Device.smartphone) {
                                deviceMatch = true;
                            }
                        } else {
                            if (rule.getDevice() == null || rule.getDevice() == Constants.Device.tablet) {
                                deviceMatch = true;
                            }
                        }

                        if (rule.getMinos() != null) {
                            try {
                                // The release string loses its dots before parsing, so 8.1.0
                                // becomes 810 and is compared as an integer with minos; an
                                // unparsable value on either side leaves minOsMatch true.
                                Integer currentOsVersion = Integer.parseInt(Build.VERSION.RELEASE.replace(".", ""));
                                Integer minOsVersion = Integer.parseInt(rule.getMinos());

                                minOsMatch = currentOsVersion >= minOsVersion;
                            } catch (NumberFormatException ex) {
                                // an unreadable version does not exclude the rule
                                Logger.exception("TAG_CONFIGURATION", ex);
                            }
                        } else {
                            minOsMatch = true;
                        }

                        if (osMatch && deviceMatch && minOsMatch) {
                            return rule;
                        }

                    }
                }
            }

            return null;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is turned into a configuration exception, which the version
            // rules callback catches.
            throw new BelnoDexConfigurationException(e);
        }
    }

    /**
     * Called after each finishing step and so may run several times per sync; each final action is
     * guarded by isSyncFinished so it happens once.
     */
    private void checkCompletion() {

        // Disabled UX or themes count as ready here, since downloadOptionalFiles never fetches
        // them.
        if ("syncAllData".equalsIgnoreCase(syncAction)) {
            if (!configurationManager.getSettings().isUxEnabled()) {
                uxReady = true;
            }

            if (!configurationManager.getSettings().isThemesEnabled()) {
                themesReady = true;
            }

            // Only when all five gates are set is the session saved and completion announced; a
            // failed save is logged and completion is still sent.
            if (configDownloaded && structureReady && themesReady && uxReady && indexReady) {
                if (!isSyncFinished()) {
                    try {
                        DataSession.getInstance().saveOffline();
                    } catch (CannotSaveOfflineException e) {
                        Logger.error("TAG_CONFIGURATION", "!!!! CANNOT MARSHALL DATA SESSION !!!!");
                        Logger.exception("TAG_CONFIGURATION", e);
                    }
                    notifier.sendSyncCompleted();
                    completeSync();
                }
            }
        } else {
            // In update-check mode the action picks the reason code for scheduleUpdate; with
            // neither flag set nothing is scheduled and the run is not ended here.
            if (structureUpdated || indexUpdated) {
                if ("syncForUpdatesFromBackground".equalsIgnoreCase(syncAction)) {
                    if (!isSyncFinished()) {
                        scheduleUpdate(1, structureUpdated, indexUpdated);
                        completeSync();
                    }
                } else if ("syncForUpdatesFromPushNotification".equalsIgnoreCase(syncAction)) {
                    if (!isSyncFinished()) {
                        scheduleUpdate(4, structureUpdated, indexUpdated);
                        completeSync();
                    }
                } else if ("syncForUpdatesFromTimer".equalsIgnoreCase(syncAction)) {
                    if (!isSyncFinished()) {
                        scheduleUpdate(2, structureUpdated, indexUpdated);
                        completeSync();
                    }
                } else if ("syncForUpdatesFromTimeSlot".equalsIgnoreCase(syncAction)) {
                    if (!isSyncFinished()) {
                        scheduleUpdate(3, structureUpdated, indexUpdated);
                        completeSync();
                    }
                }
            }
        }
    }

    /**
     * First step of an online full sync; saveConfig must succeed before downloadCategories,
     * because that step and the later ones read their URLs from the config it puts in the session.
     */
    public void downloadConfig() {
        Logger.info("TAG_CONFIGURATION", "DOWNLOADING CONFIG FILE");
        HttpDownloader.getInstance().download(Constants.Urls.CONFIG, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "CONFIG FILE DOWNLOADED WITH ERROR " + statusCode);
                handleErrorMessage(String.valueOf(statusCode));
            }

            @Override
            public void onSuccess(DownloadResponse response) {

                Logger.info("TAG_CONFIGURATION", "CONFIG FILE DOWNLOADED WITH SUCCESS");

                // The gate is set as soon as the body arrives, before it is parsed.
                configDownloaded = true;

                // Any failure in parsing or storing the config or copying the database ends the
                // sync through handleError, and the category chain is not started.
                try {
                    saveConfig(response);
                    copyPreDatabase();
                    downloadCategories();
                } catch (Exception e) {
                    Logger.exception("TAG_CONFIGURATION", e);
                    handleError(e);
                }

            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "CONFIG FILE DOWNLOADED WITH ERROR " + error.getMessage());
                Logger.exception("TAG_CONFIGURATION", error);
                handleError(error);

            }
        }, downloadListener);
    }

    /**
     * Sends an HTTP status as text and ends the run.
     */
    private void handleErrorMessage(String statusCode) {
        notifier.sendErrorMessage(statusCode);
        completeSync();
    }

    /**
     * Themes and UX are requested only when enabled in settings, while the spy and messages files
     * are always requested, in this order.
     */
    private void downloadOptionalFiles() {
        if (configurationManager.getSettings().isThemesEnabled()) {
            downloadThemes();
        }
        downloadSpy();
        if (configurationManager.getSettings().isUxEnabled()) {
            downloadUx();
        }
        downloadMessages();
    }

    /**
     * Logs and rethrows any failure so the UX callback can end the sync.
     */
    private void parseUxFile(byte[] data) throws Exception {

        Logger.info("TAG_CONFIGURATION", "PARSING APP UX FILE");

        try {
            UxDto uxDto = XmlParser.parse(UxDto.class, data);

            // Each non-null icon of the primary entries and then the secondary entries is passed
            // on before the UX is installed.
            for (UxNavigationBarEntryDto entry : uxDto.getNavigationBar().getPrimaryEntries()) {
                if (entry.getIcon() != null) {
                    com.c.a.b.d_2.a().a(entry.getIcon());
                }
            }

            for (UxNavigationBarEntryDto entry : uxDto.getNavigationBar().getSecondaryEntries()) {
                if (entry.getIcon() != null) {
                    com.c.a.b.d_2.a().a(entry.getIcon());
                }
            }

            // The UX is set in the manager and stored under appUxDto, the key loadOfflineData
            // reads back.
            UxManager.getInstance().setUx(uxDto);

            OfflineStorage.save(getApplicationContext(), "appUxDto", uxDto);

            Logger.info("TAG_CONFIGURATION", "APP UX PARSED WITH SUCCESS");
        } catch (Exception e) {
            Logger.info("TAG_CONFIGURATION", "APP UX FILE WITH ERROR " + e.getMessage());
            Logger.exception("TAG_CONFIGURATION", e);
            throw e;
        }
    }

    /**
     * Copies the bundled pre_database.sqlite asset to the database path only when no file exists
     * there yet, then initializes the copy; an existing database is left untouched.
     */
    private void copyPreDatabase() throws IOException {

        String databaseFilePath = DbNameResolver.getDatabasePath(getBaseContext());

        File databaseFile = new File(databaseFilePath);

        if (databaseFile.exists()) {
            return;
        }

        InputStream in = getBaseContext().getAssets().open("pre_database.sqlite");
        File rcsPlatformFolder = new File(DbNameResolver.getDatabaseFolder(getBaseContext()));

        // mkdir creates only the last folder level, so the parent of the database folder must
        // already exist.
        if (!rcsPlatformFolder.exists()) {
            rcsPlatformFolder.mkdir();
        }

        if (!databaseFile.exists()) {
            databaseFile.createNewFile();
        }

        OutputStream fout = new FileOutputStream(databaseFilePath);

        byte[] buffer = new byte[1024];
        int bytesRead;
        // Copies in 1024-byte chunks until read signals the end of the asset.
        while ((bytesRead = in.read(buffer)) > 0) {
            fout.write(buffer, 0, bytesRead);
        }
        fout.flush();
        fout.close();
        in.close();

        // The path is resolved again and handed to initDatabase once both streams are closed.
        initDatabase(DbNameResolver.getDatabasePath(getBaseContext()));

    }

    /**
     * Opens the database at the given path with a helper, runs its initialize step and closes it
     * again.
     */
    private void initDatabase(String dbName) {

        DatabaseHelper dbHelper = new DatabaseHelper(getBaseContext(), dbName);
        dbHelper.initialize();
        dbHelper.close();

    }

    /**
     * The spy file's URL comes from the structureChangesMonitor config value, so a config must
     * already be in the session, whether downloaded or loaded earlier.
     */
    private void downloadSpy() {

        Logger.info("TAG_CONFIGURATION", "DOWNLOADING STRUCTURE SPY FILE");

        String spyUrl = DataSession.getInstance().getConfigValue("structureChangesMonitor");
        
        HttpDownloader.getInstance().download(spyUrl, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE SPY FILE DOWNLOADED WITH ERROR " + statusCode);
                handleErrorMessage(String.valueOf(statusCode));
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE SPY FILE DOWNLOADED WITH SUCCESS");

                try {
                    // The resource is released after parsing whatever the result; a null result is
                    // routed to onFailure, which ends the sync.
                    SpyDto spyDto = parseSpyFile(response.getBody());

                    DbNameResolver.release(response.getResource());

                    if (spyDto == null) {
                        onFailure(new Exception("CANNOT PARSE SPY FILE"));
                    } else {
                        downloadStructureFile(spyDto);
                    }
                } catch (Exception e) {
                    Logger.info("TAG_CONFIGURATION", "STRUCTURE SPY FILE DOWNLOADED WITH ERROR " + e.getMessage());
                    handleError(e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE SPY FILE DOWNLOADED WITH ERROR " + error.getMessage());
                handleError(error);
            }
        }, downloadListener);
    }

    /**
     * Parses the config, puts it in the session and stores it under configFilename, the key
     * loadOfflineData reads; any failure is logged and rethrown.
     */
    private void saveConfig(DownloadResponse response) throws Exception, CannotSaveOfflineException {

        Logger.info("TAG_CONFIGURATION", "SAVING CONFIG FILE");

        try {
            ConfigDto configDto = XmlParser.parse(ConfigDto.class, response.getBody());
            DbNameResolver.release(response.getResource());
            DataSession.getInstance().setConfig(configDto);
            OfflineStorage.save(getApplicationContext(), "configFilename", configDto);
            Logger.info("TAG_CONFIGURATION", "CONFIG FILE PARSED WITH SUCCESS");
        } catch (Exception e) {
            Logger.exception("TAG_CONFIGURATION", e);
            Logger.info("TAG_CONFIGURATION", "SAVING CONFIG FILE WITH ERROR " + e.getMessage());
            throw e;
        }

    }

    /**
     * Restores config, structure, UX, index and messages in that order, using the keys the online
     * steps recorded; a CannotLoadOfflineException propagates to onStartCommand, which reports it.
     */
    private void loadOfflineData() throws CannotLoadOfflineException {

        // Loading configuration from file
        ConfigDto configuration = OfflineStorage.load(getApplicationContext(),
                "configFilename", ConfigDto.class);
        DataSession.getInstance().setConfig(configuration);

        // Loading active structure from file
        String structurePlainKey = OfflineStorage.getStructureKey(getApplicationContext());
        StructureDto structureDto = OfflineStorage.load(getApplicationContext(),
                structurePlainKey, StructureDto.class);
        DataSession.getInstance().setStructure(structureDto);

        // Loading UX from file
        UxDto uxDto = OfflineStorage.load(getApplicationContext(),
                "appUxDto", UxDto.class);
        UxManager.getInstance().setUx(uxDto);

        // Loading active index
        String indexPlainKey = OfflineStorage.getIndexKey(getApplicationContext());
        IndexPdeipDto indexPdeipDto = OfflineStorage.load(getApplicationContext(),
                indexPlainKey, IndexPdeipDto.class);
        DataSession.getInstance().setIndex(indexPdeipDto);

        // Loading messages
        String messagesPlainKey = OfflineStorage.getMessagesKey(getApplicationContext());
        MessageUrlXmlDto messageUrlXmlDto = OfflineStorage.load(getApplicationContext(),
                messagesPlainKey, MessageUrlXmlDto.class);
        DataSession.getInstance().setMessages(messageUrlXmlDto.getMessages());

    }

    /**
     * Messages do not gate completion: every error path only logs, and this download never ends
     * the sync.
     */
    private void downloadMessages() {
        Logger.info("TAG_CONFIGURATION", "DOWNLOADING MESSAGES FILE");

        String messageUrl = DataSession.getInstance().getConfigValue("messageUrl");
        HttpDownloader.getInstance().download(messageUrl, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "MESSAGES FILE DOWNLOADED WITH ERROR " + statusCode);
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "MESSAGES FILE DOWNLOADED WITH SUCCESS");
                try {
                    MessageUrlXmlDto messageUrlXmlDto = XmlParser.parse(MessageUrlXmlDto.class, response.getBody());
                    DbNameResolver.release(response.getResource());
                    DataSession.getInstance().setMessages(messageUrlXmlDto.getMessages());
                    // The storage key is derived from the response URL, recorded as the messages
                    // key and then used to save the messages, so loadOfflineData can find them.
                    String messagesPlainName = DbNameResolver.toFileName(response.getUrl(), true);
                    OfflineStorage.setMessagesKey(getApplicationContext(), messagesPlainName);
                    OfflineStorage.save(getApplicationContext(), messagesPlainName, messageUrlXmlDto);
                } catch (Exception e) {
                    Logger.exception("TAG_CONFIGURATION", e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "MESSAGES FILE DOWNLOADED WITH ERROR " + error.getMessage());
                Logger.exception("TAG_CONFIGURATION", error);
            }
        }, downloadListener);
    }

    /**
     * Every failure path, as well as a missing matching rule, falls through to
     * downloadOptionalFiles, so a broken version rules file never stops the sync by itself.
     */
    private void downloadVersionRules() {
        Logger.info("TAG_CONFIGURATION", "DOWNLOADING VERSION RULES FILE");

        String versionRulesUrl = DataSession.getInstance().getConfigValue("versionRulesUrl");

        HttpDownloader.getInstance().download(versionRulesUrl, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {

                Logger.info("TAG_CONFIGURATION", "VERSION RULES FILE DOWNLOADED WITH ERROR " + statusCode);

                downloadOptionalFiles();
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "VERSION RULES FILE DOWNLOADED WITH SUCCESS");

                try {
                    VersionRulesRootDto rootVersionRules = parseVersionRules(response.getBody());
                    VersionRulesRuleDto matchingRule = findMatchingRule(rootVersionRules);
                    if (matchingRule == null) {
                        downloadOptionalFiles();
                    } else {
                        applyVersionRule(matchingRule, rootVersionRules);
                    }
                } catch (Exception e) {
                    Logger.exception("TAG_CONFIGURATION", e);
                    downloadOptionalFiles();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "VERSION RULES FILE DOWNLOADED WITH ERROR " + error.getMessage());
                Logger.exception("TAG_CONFIGURATION", error);

                downloadOptionalFiles();
            }
        }, downloadListener);
    }

    /**
     * Writes the archive body to a download file named by hashedName, releases the response
     * resource and unzips into the staging template folder; an IOException is logged and rethrown.
     */
    private void saveThemeFiles(DownloadResponse response, String hashedName) throws IOException {
        Logger.info("TAG_CONFIGURATION", "SAVING THEME FILES");
        FileHelper fileHandler = new FileHelper(this);
        File downloadFile = fileHandler.getDownloadFile(hashedName);


        downloadFile.createNewFile();

        try {
            DbNameResolver.writeToFile(response.getBody(), downloadFile);
            DbNameResolver.release(response.getResource());

            File templatesFolder = fileHandler.getFolder(Constants.Storage.Folder.FOLDER_STAGING_TEMPLATE);
            DbNameResolver.unzip(downloadFile, templatesFolder.getAbsolutePath());

            Logger.info("TAG_CONFIGURATION", "THEME FILES SAVED WITH SUCCESS");

        } catch (IOException e) {
            Logger.exception("TAG_CONFIGURATION", e);
            Logger.info("TAG_CONFIGURATION", "SAVING THEME FILES WITH ERROR " + e.getMessage());
            throw e;
        }
    }

    private void downloadThemes() {
        Logger.info("TAG_CONFIGURATION", "DOWNLOADING THEMES FILE");
        final FileHelper fileHelper = new FileHelper(getApplicationContext());
        final String templatesUrl = DataSession.getInstance().getConfigValue("templatesFullArchive");
        String ifModifiedSince = null;
        String etag = null;

        // A stored cache row for the archive URL supplies Last-Modified and ETag, making the
        // request conditional; without a row both stay null.
        final CacheEntry cacheEntry = CacheEntryDao.find(templatesUrl);

        if (cacheEntry != null) {
            ifModifiedSince = cacheEntry.getLastModified();
            etag = cacheEntry.getEtag();
        }

        HttpDownloader.getInstance().download(templatesUrl, ifModifiedSince, etag, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "THEMES FILE DOWNLOADED WITH ERROR " + statusCode);
                handleErrorMessage(String.valueOf(statusCode));

            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "THEMES DOWNLOADED WITH SUCCESS");

                // A 304 reaching onSuccess only marks themes ready; other statuses refresh the
                // cache row, unpack the archive and delete the zip.
                if (response.getStatusCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    themesReady = true;
                } else {
                    //saves the cache entry to db
                    if (cacheEntry == null) {
                        // The cache row, keyed by the archive URL, is written before the archive
                        // is saved.
                        CacheEntryDao.insert(templatesUrl, response.getLastModified(), response.getEtag());
                    } else {
                        CacheEntryDao.update(templatesUrl, response.getLastModified(), response.getEtag());
                    }
                    try {
                        String hashedName = DbNameResolver.toFileName(templatesUrl, true);

                        //saves the file to disk
                        saveThemeFiles(response, hashedName);

                        File zippedFile = fileHelper.getDownloadFile(hashedName);

                        // The zip is removed after unpacking; the file helper resolves the same
                        // hashed name saveThemeFiles wrote to.
                        DbNameResolver.delete(zippedFile);

                        themesReady = true;

                        checkCompletion();

                    } catch (Exception e) {
                        Logger.exception("TAG_CONFIGURATION", e);
                        handleError(e);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "THEMES FILE DOWNLOADED WITH ERROR " + error.getMessage());
                Logger.exception("TAG_CONFIGURATION", error);
                handleError(error);
            }

            // A not-modified reply keeps the files already unpacked and counts as ready.
            @Override
            public void onNotModified(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "THEMES FILE NOT MODIFIED");
                themesReady = true;
                checkCompletion();
            }

        }, downloadListener);

    }

    /**
     * Sends the throwable's message and ends the run.
     */
    private void handleError(Throwable error) {
        notifier.sendErrorMessage(error.getMessage());
        completeSync();
    }

    private void downloadUx() {
        // The UX setting is checked again here, so a call with UX disabled does nothing.
        if (configurationManager.getSettings().isUxEnabled()) {
            Logger.info("TAG_CONFIGURATION", "DOWNLOADING APP UX FILE");

            String appUxUrl = DataSession.getInstance().getConfigValue("appUxUrl");

            HttpDownloader.getInstance().download(appUxUrl, new DownloadCallback() {
                @Override
                public void onHttpError(int statusCode) {
                    Logger.info("TAG_CONFIGURATION", "APP UX DOWNLOADED WITH ERROR " + statusCode);
                    handleErrorMessage(String.valueOf(statusCode));
                }

                @Override
                public void onSuccess(DownloadResponse response) {
                    // The gate is set before parsing; a parse failure still ends the run through
                    // handleError.
                    uxReady = true;
                    Logger.info("TAG_CONFIGURATION", "APP UX DOWNLOADED WITH SUCCESS");

                    try {
                        parseUxFile(response.getBody());
                        DbNameResolver.release(response.getResource());
                        checkCompletion();
                    } catch (Exception e) {
                        Logger.exception("TAG_CONFIGURATION", e);
                        handleError(e);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    Logger.info("TAG_CONFIGURATION", "APP UX DOWNLOADED WITH ERROR " + error.getMessage());
                    Logger.exception("TAG_CONFIGURATION", error);
                    handleError(error);

                }
            }, downloadListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The dispatcher and configuration manager are obtained before super.onCreate; a
        // notification channel is then created and the service moves to the foreground with
        // notificationId.
        notifier = new CorDispatcher(this);
        configurationManager = (ConfigurationManager) AppContext.getInstance().getBeanFactory().getBean("belnoDexPlatformConfigurationManager");
        super.onCreate();

        ForegroundHelper.createNotificationChannel(this, "backgroundChannelId");
        ForegroundHelper.startForeground(this, this, "backgroundChannelId", notificationId);
    }

    private boolean isSyncFinished() {
        return syncFinished;
    }

    /**
     * Runs only after a structure callback stored structureResponse. In a full sync it refreshes
     * cache rows, installs a freshly downloaded structure or index on status 200 or reloads the
     * stored one otherwise, then opens the structureReady and indexReady gates. In update-check
     * mode it places the results in the updated slots and sets the update flags for
     * checkCompletion.
     */
    private void processDownloadedFiles() {

        if ("syncAllData".equalsIgnoreCase(syncAction)) {
            if (!isSyncFinished()) {
                // indexResponse is null when the spy file listed no index, so the index cache row
                // is left alone.
                if (indexResponse != null) {
                    //update cache entry
                    if (indexCache == null) {
                        CacheEntryDao.insert(indexResponse.getUrl(), indexResponse.getLastModified(),
                                indexResponse.getEtag());
                    } else {
                        CacheEntryDao.update(indexResponse.getUrl(), indexResponse.getLastModified(),
                                indexResponse.getEtag());
                    }
                }
                //update cache entry
                if (structureCache == null) {
                    // structureCache decides insert or update; the row takes the response's
                    // Last-Modified and ETag, also when the reply was not modified.
                    CacheEntryDao.insert(structureResponse.getUrl(), structureResponse.getLastModified(),
                            structureResponse.getEtag());
                } else {
                    CacheEntryDao.update(structureResponse.getUrl(), structureResponse.getLastModified(),
                            structureResponse.getEtag());
                }

                try {
                    // Any status other than 200, such as 304, reuses the structure already in
                    // offline storage.
                    if (structureResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        //parse the structure
                        StructureDto structureDto =
                                XmlParser.parse(StructureDto.class,
                                        structureResponse.getBody());
                        DbNameResolver.release(structureResponse.getResource());
                        StructureProcessor.process(structureDto);
                        DataSession.getInstance().setStructure(structureDto);
                        //save the structure file
                        String structurePlainKey = DbNameResolver.toFileName(structureResponse.getUrl(), true);
                        OfflineStorage.setStructureKey(getApplicationContext(), structurePlainKey);
                        OfflineStorage.save(getApplicationContext(), structurePlainKey, structureDto);
                        // Data-ready is announced only when a fresh structure was parsed.
                        notifyDataReady();
                    } else {
                        //load the structure from offline storage
                        StructureDto structureDto = OfflineStorage.loadStructure(getApplicationContext());
                        DataSession.getInstance().setStructure(structureDto);
                    }
                    structureReady = true;
                    if (indexResponse != null) {
                        // The index follows the same rule: on 200 it is parsed and stored under a
                        // key from its URL, otherwise it is reloaded with the stored index key.
                        if (indexResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            IndexPdeipDto indexPdeipDto = XmlParser.parse(IndexPdeipDto.class,
                                    indexResponse.getBody());
                            DbNameResolver.release(indexResponse.getResource());
                            DataSession.getInstance().setIndex(indexPdeipDto);
                            //save the pdei index
                            String indexPlainKey = DbNameResolver.toFileName(indexResponse.getUrl(), true);
                            OfflineStorage.setIndexKey(getApplicationContext(), indexPlainKey);
                            OfflineStorage.save(getApplicationContext(), indexPlainKey, indexPdeipDto);
                        } else {
                            //load the index from offline storage
                            String indexPlainKey = OfflineStorage.getIndexKey(getApplicationContext());
                            IndexPdeipDto index =
                                    OfflineStorage.load(getApplicationContext(), indexPlainKey,
                                            IndexPdeipDto.class);
                            DataSession.getInstance().setIndex(index);
                        }
                    }
                    // indexReady is set even when no index was listed, so a structure-only sync
                    // can still complete.
                    indexReady = true;
                    checkCompletion();
                } catch (Exception e) {
                    Logger.exception("TAG_CONFIGURATION", e);
                    handleError(e);
                }
            }
        } else {
            if ("syncForUpdatesFromBackground".equalsIgnoreCase(syncAction) ||
                    "syncForUpdatesFromPushNotification".equalsIgnoreCase(syncAction) ||
                    "syncForUpdatesFromTimeSlot".equalsIgnoreCase(syncAction) ||
                    "syncForUpdatesFromTimer".equalsIgnoreCase(syncAction)) {

                if (!isSyncFinished()) {
                    //structure
                    try {
                        if (structureResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            //parse the structure
                            StructureDto structureDto =
                                    XmlParser.parse(StructureDto.class,
                                            structureResponse.getBody());
                            DbNameResolver.release(structureResponse.getResource());
                            StructureProcessor.process(structureDto);
                            // Update mode writes to the updated-structure slot rather than the
                            // active one and saves nothing offline.
                            DataSession.getInstance().setUpdatedStructure(structureDto);

                            structureUpdated = true;
                        } else {
                            StructureDto structureDto = OfflineStorage.loadStructure(getApplicationContext());
                            DataSession.getInstance().setUpdatedStructure(structureDto);
                            indexUpdated = true;
                        }
                    } catch (Exception e) {
                        // A failure is logged and the method returns without ending the run or
                        // calling checkCompletion.
                        Logger.exception("TAG_CONFIGURATION", e);
                        return;
                    }
                    //index
                    try {
                        if (indexResponse != null && indexResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            IndexPdeipDto indexPdeipDto = XmlParser.parse(IndexPdeipDto.class,
                                    indexResponse.getBody());
                            DbNameResolver.release(indexResponse.getResource());
                            DataSession.getInstance().setUpdatedIndex(indexPdeipDto);

                            structureUpdated = true;

                        } else {
                            // Without a stored index key no updated index is set and the flags are
                            // left as they are.
                            String indexPlainKey = OfflineStorage.getIndexKey(getApplicationContext());
                            if (indexPlainKey != null) {
                                IndexPdeipDto index =
                                        OfflineStorage.load(getApplicationContext(), indexPlainKey,
                                                IndexPdeipDto.class);
                                DataSession.getInstance().setUpdatedIndex(index);
                                indexUpdated = true;
                            }
                        }
                    } catch (Exception e) {
                        Logger.exception("TAG_CONFIGURATION", e);
                        return;
                    }
                    checkCompletion();
                }
            }
        }
    }

    /**
     * Only a full sync announces data ready.
     */
    private void notifyDataReady() {
        if ("syncAllData".equalsIgnoreCase(syncAction)) {
            notifier.sendDataReady();
        }
    }

    /**
     * Clears the syncing flag raised in onStartCommand, marks the run finished and stops the
     * foreground service; it may be called more than once, as the no-data path does.
     */
    private void completeSync() {
        configurationManager.setSyncing(false);
        syncFinished = true;
        ForegroundHelper.stop(SyncService.this);
    }

    /**
     * Records the structure cache row for processDownloadedFiles and requests the structure
     * conditionally. Success and not-modified both store the response, then move on to the index
     * unless the spy file's index URL and checksum are both empty, in which case processing starts
     * at once.
     */
    private void downloadStructureFile(final SpyDto spyDto) {

        Logger.info("TAG_CONFIGURATION", "DOWNLOADING STRUCTURE FILE");

        String ifModifiedSince = null;
        String etag = null;

        structureCache = CacheEntryDao.find(spyDto.getStructure().getUrl());

        if (structureCache != null) {
            ifModifiedSince = structureCache.getLastModified();
            etag = structureCache.getEtag();
        }

        HttpDownloader.getInstance().download(spyDto.getStructure().getUrl(), ifModifiedSince, etag, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE FILE DOWNLOADED WITH ERROR " + statusCode);
                handleErrorMessage(String.valueOf(statusCode));
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE FILE DOWNLOADED WITH SUCCESS");
                structureResponse = response;
                if (spyDto.getIndex().getUrl().equalsIgnoreCase("") && spyDto.getIndex().getChecksum().equalsIgnoreCase("")) {
                    processDownloadedFiles();
                } else {
                    downloadIndexFile(spyDto);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE FILE DOWNLOADED WITH ERROR " + error.getMessage());
                handleError(error);
            }

            @Override
            public void onNotModified(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "STRUCTURE FILE NOT MODIFIED");
                structureResponse = response;
                if (spyDto.getIndex().getUrl().equalsIgnoreCase("") && spyDto.getIndex().getChecksum().equalsIgnoreCase("")) {
                    processDownloadedFiles();
                } else {
                    downloadIndexFile(spyDto);
                }
            }

        }, downloadListener);

    }

    /**
     * Categories are optional: success, parse failure and download failure all move on to
     * downloadMultitagMapping.
     */
    private void downloadCategories() {

        Logger.info("TAG_CONFIGURATION", "DOWNLOADING CATEGORIES LIST FILE");

        String categoriesUrl = DataSession.getInstance().getConfigValue("categoryNGUrl");

        HttpDownloader.getInstance().download(categoriesUrl, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "CATEGORIES LIST FILE DOWNLOADED WITH ERROR " + statusCode);
                downloadMultitagMapping();
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "CATEGORIES LIST FILE DOWNLOADED WITH SUCCESS");

                try {
                    CategoryDto categoryDto =
                            XmlParser.parse(CategoryDto.class, response.getBody());
                    DataSession.getInstance().setCategories(categoryDto);
                    downloadMultitagMapping();
                } catch (Exception e) {
                    Logger.exception("TAG_CONFIGURATION", e);
                    downloadMultitagMapping();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "CATEGORIES LIST FILE DOWNLOADED WITH ERROR " + error.getMessage());
                Logger.exception("TAG_CONFIGURATION", error);
                downloadMultitagMapping();
            }

        }, downloadListener);
    }

    /**
     * Also optional: every outcome moves on to downloadVersionRules.
     */
    private void downloadMultitagMapping() {

        Logger.info("TAG_CONFIGURATION", "DOWNLOADING MULTITAG ADV MAPPING FILE");

        String multitagMappingUrl = DataSession.getInstance().getConfigValue("mappingMultitagADVAndroidDFP");

        HttpDownloader.getInstance().download(multitagMappingUrl, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "MULTITAG ADV MAPPING FILE DOWNLOADED WITH ERROR " + statusCode);
                downloadVersionRules();
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "MULTITAG ADV MAPPING FILE DOWNLOADED WITH SUCCESS");

                try {
                    // The body is decoded with the platform default charset and kept as text.
                    String multitagMapping = new String(response.getBody());
                    DataSession.getInstance().setMultitagMapping(multitagMapping);
                    downloadVersionRules();
                } catch (Exception e) {
                    Logger.exception("TAG_CONFIGURATION", e);
                    downloadVersionRules();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "MULTITAG ADV MAPPING FILE DOWNLOADED WITH ERROR " + error.getMessage());
                Logger.exception("TAG_CONFIGURATION", error);
                downloadVersionRules();
            }

        }, downloadListener);
    }

    /**
     * Records the index cache row and requests the index conditionally; success and not-modified
     * both hand the response to processDownloadedFiles, while errors end the run.
     */
    private void downloadIndexFile(SpyDto spyDto) {

        Logger.info("TAG_CONFIGURATION", "DOWNLOADING INDEX FILE");


        String ifModifiedSince = null;
        String etag = null;
        indexCache = CacheEntryDao.find(spyDto.getIndex().getUrl());

        if (indexCache != null) {
            ifModifiedSince = indexCache.getLastModified();
            etag = indexCache.getEtag();
        }


        HttpDownloader.getInstance().download(spyDto.getIndex().getUrl(), ifModifiedSince, etag, new DownloadCallback() {
            @Override
            public void onHttpError(int statusCode) {
                Logger.info("TAG_CONFIGURATION", "INDEX FILE DOWNLOADED WITH ERROR " + statusCode);
                handleErrorMessage(String.valueOf(statusCode));
            }

            @Override
            public void onSuccess(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "INDEX FILE DOWNLOADED WITH SUCCESS");
                indexResponse = response;
                processDownloadedFiles();
            }

            @Override
            public void onFailure(Throwable error) {
                Logger.info("TAG_CONFIGURATION", "INDEX FILE DOWNLOADED WITH ERROR " + error.getMessage());
                handleError(error);
            }

            @Override
            public void onNotModified(DownloadResponse response) {
                Logger.info("TAG_CONFIGURATION", "INDEX FILE NOT MODIFIED");
                indexResponse = response;
                processDownloadedFiles();
            }

        }, downloadListener);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent, missing extras or a missing actionToSync key ends the run at once.
        if (intent == null || intent.getExtras() == null || !intent.getExtras().containsKey("actionToSync")) {
            completeSync();
        } else {

            // The listener is rebuilt and the syncing flag raised before the action is dispatched.
            initDownloadListener();

            configurationManager.setSyncing(true);

            String action = intent.getExtras().getString("actionToSync");

            if ("syncAllData".equalsIgnoreCase(action)) {
                // Online full syncs begin with the config file; offline ones need previously
                // stored data.
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    this.syncAction = action;
                    Logger.info("TAG_CONFIGURATION", "STARTING SYNC SERVICE WITH ACTION " + this.syncAction);
                    downloadConfig();
                } else {
                    if (OfflineStorage.hasOfflineData(getApplicationContext())) {
                        this.syncAction = action;
                        // Stored data is loaded and all five gates opened, so checkCompletion
                        // saves the session and announces completion straight away.
                        try {
                            loadOfflineData();
                            configDownloaded = true;
                            structureReady = true;
                            themesReady = true;
                            uxReady = true;
                            indexReady = true;
                            checkCompletion();
                        } catch (CannotLoadOfflineException e) {
                            handleError(e);
                        }

                    } else {
                        // With no network and no stored data an error code is sent, and syncAction
                        // is left unset on this path.
                        finishWithCode(Constants.Errors.OFFLINE_DATA_NOT_AVAILABLE);
                        completeSync();
                    }
                }
            } else if ("syncForUpdatesFromBackground".equalsIgnoreCase(action) ||
                    "syncForUpdatesFromPushNotification".equalsIgnoreCase(action) ||
                    "syncForUpdatesFromTimer".equalsIgnoreCase(action) ||
                    "syncForUpdatesFromTimeSlot".equalsIgnoreCase(action)) {
                this.syncAction = action;
                Logger.info("TAG_CONFIGURATION", "STARTING SYNC SERVICE WITH ACTION " + this.syncAction);
                // Update checks skip the config chain and start directly with the spy file.
                downloadSpy();
            } else {
                // Unknown actions end the run without downloading anything.
                completeSync();
            }

        }
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }

}
