package com.belnodex.platform.conf;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.util.Pair;

import com.belnodex.platform.DataSession;
import com.belnodex.platform.db.providers.SectionContract.SectionEntry;
import com.belnodex.platform.model.dto.structure.StructureDto;
import com.belnodex.platform.model.dto.structure.section.SectionDto;
import com.belnodex.platform.storage.CacheCleaner;
import com.belnodex.platform.storage.StorageHelper;
import com.belnodex.platform.storage.files.DbNameResolver;
import com.belnodex.platform.util.ForegroundHelper;
import com.belnodex.platform.util.SectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Foreground service that cleans the cache and orphan files. It then deletes inactive top-level
 * sections and their recorded child, first from disk and then from the database.
 */
public class CleanerIntentService extends IntentService {

    private Map<String, Pair<String, String>> sectionsWithoutParent = new HashMap<>();
    /**
     * Holds one child per parent key; if several rows share a parent, the last one read wins.
     */
    private Map<String, Pair<String, String>> childSectionsByParent = new HashMap<>();

    public static int notificationId = 0;

    public CleanerIntentService() {
        super(CleanerIntentService.class.getName());
    }

    /**
     * Example: group "news" and section "home" give the key "news-home".
     */
    private String groupSectionKey(String groupId, String sectionId) {
        return groupId + "-" + sectionId;
    }

    private void cleanCache() {
        CacheCleaner orphanFiles = new CacheCleaner(this);
        orphanFiles.cleanCache();
    }

    private void cleanOrphanFiles() {
        CacheCleaner orphanFiles = new CacheCleaner(this);
        orphanFiles.cleanOrphanFiles();
    }

    private void removeStaleSections() {
        // Works on a copy so the loaded index is kept. Active sections are removed from the copy,
        // leaving only the sections to delete.
        Map<String, Pair<String, String>> sectionsCopy = new HashMap<>(sectionsWithoutParent);
        StructureDto structureDto = DataSession.getInstance().getStructure();

        // With no structure loaded, nothing is deleted.
        if (structureDto != null) {
            List<SectionDto> sections = structureDto.getSections();
            long expirationTime = DataSession.getInstance().getReferenceTime();

            for (SectionDto section : sections) {

                // Inactive sections are skipped here, so they stay in the copy and are deleted
                // below.
                if (!SectionUtils.isActive(section, expirationTime)) {
                    continue;
                }

                String key = groupSectionKey(section.getGroupId(), section.getSectionId());

                if (sectionsCopy.containsKey(key)) {
                    sectionsCopy.remove(key);
                }
            }

            StorageHelper storageHelper = new StorageHelper(this);
            ContentResolver contentResolver = getContentResolver();

            List<Pair<String, String>> sectionsToRemove = new ArrayList<>(sectionsCopy.values());
            for (Pair<String, String> groupSection : sectionsToRemove) {
                /* first remove directory from disk (node in tree) */
                storageHelper.deleteSection(groupSection.first, groupSection.second);
                /* and then remove row from database */
                String whereClause = "group_id = ? AND section_id = ?";
                String[] whereArgs = {groupSection.first, groupSection.second};
                contentResolver.delete(SectionEntry.CONTENT_URI, whereClause, whereArgs);

                /* if this section has child, also remove from disk and database */
                Pair<String, String> childSectionNode
                        = childSectionsByParent.get(groupSectionKey(groupSection.first, groupSection.second));
                // Only the direct child recorded for this parent is removed.
                if (childSectionNode != null) {
                    /* first remove directory from disk (node in tree) */
                    storageHelper.deleteSection(childSectionNode.first, childSectionNode.second);
                    /* and then remove row from database */
                    whereClause = "group_id = ? AND section_id = ?";
                    whereArgs = new String[] {childSectionNode.first, childSectionNode.second};
                    contentResolver.delete(SectionEntry.CONTENT_URI, whereClause, whereArgs);
                }
            }

            /* remove empty directories */
            storageHelper.deleteEmptyDirectories();
        }
    }

    /* this method returns true if we find any section without parent,
     * so we can delete those which are not active */
    private boolean loadSectionIndex() {
        /* first check if database file exists */
        File dbFile = new File(DbNameResolver.getDatabasePath(getBaseContext()));
        // Without a database file there is no index to compare against, so no cleanup runs.
        if (!dbFile.exists()) {
            /* if it doesn't exist, don't bother running clean up services */
            return false;
        }

        ContentResolver contentResolver = getContentResolver();

        Cursor cursor = contentResolver.query(SectionEntry.CONTENT_URI, null, null,
                null, null);

        while (cursor.moveToNext()) {

            /* get row's relevant data */
            String groupId = cursor.getString(cursor.getColumnIndex("group_id"));
            String sectionId = cursor.getString(cursor.getColumnIndex("section_id"));
            String parentGroupId = cursor.getString(cursor.getColumnIndex("parent_group_id"));
            String parentSectionId = cursor.getString(cursor.getColumnIndex("parent_section_id"));

            // A row counts as top-level only when both parent columns are null.
            if (parentGroupId == null && parentSectionId == null) {
                /* if this section has no parent, then add
                 * it to hash map for later use */
                sectionsWithoutParent.put(groupSectionKey(groupId, sectionId),
                        new Pair<>(groupId, sectionId));
            }
            else {
                /* if it has parent, put it in a separate map */
                childSectionsByParent.put(groupSectionKey(parentGroupId, parentSectionId),
                        new Pair<>(groupId, sectionId));
            }
        }

        cursor.close();

        // Cleanup runs only if at least one top-level section was found.
        return sectionsWithoutParent.size() > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String channelId = "backgroundChannelId";
        ForegroundHelper.createNotificationChannel(this, channelId);
        // Foreground is entered once per service creation. It is left after every intent, in both
        // branches of onHandleIntent.
        ForegroundHelper.startForeground(this, this, channelId, notificationId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Cache and orphan files are cleaned before stale sections are removed.
        if (loadSectionIndex()) {
            cleanCache();
            cleanOrphanFiles();
            /* after cleaning cache and orphans, remove sections that aren't active */
            removeStaleSections();
            ForegroundHelper.stopForeground(this);
        }
        else {
            /* nothing to clean up */
            ForegroundHelper.stopForeground(this);
        }
    }
}
