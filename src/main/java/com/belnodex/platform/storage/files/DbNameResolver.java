package com.belnodex.platform.storage.files;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of the platform's storage: the database path, and the order in which folders are freed
 * (oldest first).
 */
public class DbNameResolver {

    public static String getDatabasePath(Context context) {
        return context.getDatabasePath(com.belnodex.platform.config.db.DbNameResolver.getDatabaseName(context)).getPath();
    }

    public static File[] sortFiles(File[] files) {
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        }
        return files;
    }

    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
