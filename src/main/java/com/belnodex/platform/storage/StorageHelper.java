/*
 * Each folder type maps to a lower-case directory under the files directory, and the directory is
 * created when asked for. deleteSection removes one section folder and its content.
 * deleteEmptyDirectories then prunes the production tree from the bottom up.
 */
package com.belnodex.platform.storage;

import android.content.Context;

import com.belnodex.platform.storage.files.DbNameResolver;

import java.io.File;

import storage.folders.FolderType;

/**
 * The platform's folders in the app's files directory; the production folder holds a folder per
 * group with a folder per section inside.
 */
public class StorageHelper {

    private final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    public File getFolder(FolderType type) {
        // Example: FOLDER_PRODUCTION gives <filesDir>/folder_production.
        File folder = new File(context.getFilesDir(), type.name().toLowerCase());
        // mkdirs also creates missing parents and does nothing if the folder exists.
        folder.mkdirs();
        return folder;
    }

    public void deleteSection(String groupId, String sectionId) {
        // The path is production/<groupId>/<sectionId>. The group folder stays behind, even when
        // emptied, until deleteEmptyDirectories runs.
        DbNameResolver.deleteFile(new File(new File(getFolder(FolderType.FOLDER_PRODUCTION), groupId), sectionId));
    }

    public void deleteEmptyDirectories() {
        deleteEmptyDirectories(getFolder(FolderType.FOLDER_PRODUCTION));
    }

    private void deleteEmptyDirectories(File folder) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are pruned first, so a folder that holds only empty folders becomes
                // empty itself. Deleting a non-empty directory fails and leaves it in place, so
                // only empty ones go, and the production folder itself is kept.
                deleteEmptyDirectories(child);
                child.delete();
            }
        }
    }
}
