/*
 * A disk-space guard held by one service instance. onCreate resolves the data directory, the
 * production folder and a CorDispatcher, and registers a local receiver that records which section
 * is being opened. onHandleIntent then runs freeDiskSpaceLoop on the worker thread. The loop
 * checks isOpeningSection before deleting each section's directory and rows, and reports through
 * the dispatcher. onDestroy ends the loop by setting destroyed and waking the waiting thread.
 */
package com.belnodex.platform.conf;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.belnodex.platform.broadcastreceiver.CorDispatcher;
import com.belnodex.platform.config.AppConfiguration;
import com.belnodex.platform.config.ConfigManager;
import com.belnodex.platform.db.providers.SectionContract.SectionEntry;
import com.belnodex.platform.storage.StorageHelper;
import com.belnodex.platform.storage.files.DbNameResolver;

import java.io.File;

import storage.folders.FolderType;

/**
 * Sticky service that runs a loop until it is destroyed. While free space is below 15728640 bytes (15 × 1024 ×
 * 1024), it deletes sections that are not opening, in the order given by DbNameResolver.sortFiles.
 * It then reports the result and waits two minutes.
 */
public class FreeDiskSpaceIntentService extends IntentService {

    /**
     * Static, so every instance shares it. It is set when a loop starts and cleared only in
     * onDestroy, which stops onHandleIntent from starting a second loop meanwhile.
     */
    private static boolean running = false;
    /** Set in onDestroy; this instance's loop ends at its next pass. */
    private volatile boolean destroyed = false;
    private static int diskCheckCount = 0;

    private BroadcastReceiver openingReceiver;
    private CorDispatcher diskSpaceNotifier;

    private File dataDirectory;
    /**
     * Each child of this folder is treated as a group directory, and each grandchild as a section
     * directory named by its id.
     */
    private String productionFolder;

    /**
     * Both are null while nothing is being opened. The receiver writes them, and the loop reads
     * them through isOpeningSection.
     */
    private String openingGroupId;
    private String openingSectionId;

    private StorageHelper storageHelper;

    public FreeDiskSpaceIntentService() {
        super("FreeDiskSpaceIntentService");
    }

    private void freeDiskSpaceLoop() {

        running = true;
        while(!destroyed) {
            // The folder is listed again on each pass, so changes since the last pass are seen.
            // listFiles gives null when it cannot list, which skips the deletion loop.
            File[] groups = DbNameResolver.sortFiles(new File(productionFolder).listFiles());

            // i moves on only when the current group has nothing deletable left, so each group is
            // drained one section per iteration before the next group is tried.
            int i = 0;
            /* delete sections that aren't opening until the minimum free space is reached */
            while (getFreeSpace() < 15728640L && groups != null && i < groups.length) {

                Log.d("TAG_MEMORY", "free space: " + getFreeSpace() + " min: 15728640");

                File group = groups[i];
                Log.d("TAG_MEMORY", "analyzing group id " + group.getName());
                // Listed again each iteration, so a section just deleted no longer appears. For
                // [A, B, C] with A opening, j stops at 1 and B goes. Then [A, C] gives C. Then [A]
                // leaves j equal to the length, and i moves on.
                File[] sections = DbNameResolver.sortFiles(group.listFiles());
                int j = 0;
                while (sections != null && j < sections.length && isOpeningSection(group.getName(), sections[j].getName())) {
                    Log.d("TAG_MEMORY", group.getName() + "/" + sections[j].getName() + " is opening");
                    j++;
                }

                if (sections != null && j < sections.length && !isOpeningSection(group.getName(), sections[j].getName())) {
                    /* we have a section that can be deleted (it isn't opening) */
                    Log.d("TAG_MEMORY", "deleting " + group.getName() + "/" + sections[j].getName());
                    // The directory is deleted first and its rows second, and the dispatcher is
                    // told before and after both steps.
                    diskSpaceNotifier.notifySectionDeleting(sections[j].getName(), group.getName());
                    DbNameResolver.deleteFile(sections[j]);
                    /* and then remove row from database */
                    deleteSectionRows(group.getName(), sections[j].getName());
                    diskSpaceNotifier.notifySectionDeleted(sections[j].getName(), group.getName());
                }
                else {
                    // The group directory itself is kept, even after all its sections are gone.
                    i++;
                }
            }

            // Free space is read again here, so the report reflects the disk after this pass's
            // deletions.
            if (getFreeSpace() < 15728640L) {
                if (groups != null && i < groups.length) {
                    Log.d("TAG_MEMORY", "insufficient disk space to run the app (no groups)");
                }
                else {
                    Log.d("TAG_MEMORY", "insufficient disk space to run the app");
                }
                diskSpaceNotifier.notifyInsufficientSpace();
            }
            else {
                Log.d("TAG_MEMORY", "sufficient disk space reached");
                diskSpaceNotifier.notifySufficientSpace();
            }

            try {
                synchronized (this) {
                    // Only onDestroy notifies this monitor, so each pass is followed by the full
                    // 120000 ms (2 × 60000) unless the service is destroyed or the thread interrupted.
                    this.wait(2 * 60000);      // 2 minutes in milliseconds
                }
            } catch(InterruptedException e) {
                // An interrupt is only logged; the loop goes on and checks destroyed again.
                e.printStackTrace();
            }
        }
    }

    /* returns true if the given section is currently being opened
     * or is the configured default section */
    private boolean isOpeningSection(String groupId, String sectionId) {
        AppConfiguration config = ConfigManager.getInstance().getConfiguration();

        // "DefaultGroup" is used when there is no configuration or it gives no default group. The
        // default-section match below still needs a non-null configuration.
        String defaultGroupId = "DefaultGroup";
        if (config != null && config.getDefaultGroupId() != null) {
            defaultGroupId = config.getDefaultGroupId();
        }

        // With default group "g1" and section "s1", g1/s1 is kept even when nothing is being
        // opened. With no configuration, only the tracked opening pair is kept.
        if ((openingGroupId != null && openingGroupId.equals(groupId) &&
                openingSectionId != null && openingSectionId.equals(sectionId)) ||
                (config != null && defaultGroupId.equals(groupId)
                        && config.getDefaultSectionId().equals(sectionId))) {
            return true;
        }

        return false;
    }

    /**
     * File.getFreeSpace returns the partition's unallocated bytes, or 0 when the path names no
     * partition, which the loop treats as below its threshold.
     */
    private long getFreeSpace() {
        return dataDirectory.getFreeSpace();
    }

    /**
     * Removes every row for the pair, with both ids bound to the placeholders as selection
     * arguments.
     */
    private void deleteSectionRows(String groupId, String sectionId) {
        ContentResolver contentResolver = getContentResolver();
        String where = "group_id = ? AND section_id = ?";
        String[] args = {groupId, sectionId};
        contentResolver.delete(SectionEntry.CONTENT_URI, where, args);
    }

    private void registerOpeningReceiver() {

        // Runs on the main thread. A done action clears both ids whatever section its extras name,
        // and a started action overwrites them, so only one opening is tracked.
        openingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() == null) {
                    return;
                }

                if (intent.getAction().equals("actionOpeningSectionDone")) {
                    openingSectionId = null;
                    openingGroupId = null;
                    String sectionId = intent.getStringExtra("keySectionId");
                    Log.d("TAG_MEMORY", "received action: ACTION_OPENING_SECTION_DONE"
                            + " (" + intent.getStringExtra("keyGroupId") + "/" + sectionId + ")");
                }
                else if (intent.getAction().equals("actionOpeningSectionStarted")) {
                    openingSectionId = intent.getStringExtra("keySectionId");
                    openingGroupId = intent.getStringExtra("keyGroupId");
                    Log.d("TAG_MEMORY", "received action: ACTION_OPENING_SECTION_STARTED" +
                            " (" + openingGroupId + "/" + openingSectionId + ")");
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("actionOpeningSectionStarted");
        filter.addAction("actionOpeningSectionDone");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(openingReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("TAG_MEMORY", "FreeDiskSpaceIntentService created");

        diskSpaceNotifier = new CorDispatcher(getApplicationContext());
        storageHelper = new StorageHelper(getApplicationContext());
        /* free space is measured on the internal data directory */
        dataDirectory = new File(Environment.getDataDirectory().getAbsolutePath());
        // Resolved once, so the path stays fixed for the life of this instance.
        productionFolder = storageHelper.getFolder(FolderType.FOLDER_PRODUCTION).getPath();

        registerOpeningReceiver();
    }

    /**
     * destroyed is set before notifyAll, so the loop wakes from its wait, sees the flag and ends.
     */
    @Override
    public void onDestroy() {
        Log.d("TAG_MEMORY", "FreeDiskSpaceIntentService destroyed");
        // Cleared so that a re-created service can start the loop again, once this one's loop ends.
        running = false;
        destroyed = true;
        synchronized (this) {
            notifyAll();
        }
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(openingReceiver);
        super.onDestroy();
    }

    /**
     * Runs on the worker thread and blocks it until the service is destroyed, so later intents
     * wait behind the loop.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (!running) {
            freeDiskSpaceLoop();
        }
    }

    /**
     * START_STICKY asks the system to re-create the service after it is killed, possibly with a
     * null intent, which onHandleIntent never reads.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }
}
