/*
 * cleanCache removes every entry of the cache directory, going into folders through
 * DbNameResolver.deleteFile. cleanOrphanFiles walks the production folder two levels down. At
 * group level it deletes anything that cannot be listed, and inside each group it deletes plain
 * files while keeping the section folders.
 */
package com.belnodex.platform.storage;

import android.content.Context;

import com.belnodex.platform.storage.files.DbNameResolver;

import java.io.File;

import storage.folders.FolderType;

/**
 * Empties the app's cache directory, and deletes the files lying in the production folder outside
 * a section folder.
 */
public class CacheCleaner {

    private final Context context;

    public CacheCleaner(Context context) {
        this.context = context;
    }

    public void cleanCache() {
        // listFiles returns null if the directory cannot be read, and then nothing is deleted.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                DbNameResolver.deleteFile(file);
            }
        }
    }

    public void cleanOrphanFiles() {
        // getFolder creates the production folder if it is absent.
        File production = new StorageHelper(context).getFolder(FolderType.FOLDER_PRODUCTION);
        File[] groups = production.listFiles();
        if (groups == null) {
            return;
        }
        for (File group : groups) {
            File[] sections = group.listFiles();
            if (sections == null) {
                // listFiles gives null for a plain file, so a file lying at group level is removed
                // here.
                group.delete();
                continue;
            }
            for (File section : sections) {
                // Only plain files go; section folders and their content stay.
                if (section.isFile()) {
                    section.delete();
                }
            }
        }
    }
}
