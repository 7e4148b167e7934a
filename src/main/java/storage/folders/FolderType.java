package storage.folders;

/**
 * The platform's storage folders.
 */
public enum FolderType {
    FOLDER_PRODUCTION
}
