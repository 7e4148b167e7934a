// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.reader;

import android.content.Context;
import android.util.Log;

/**
 * Opens a publication in the reader's own screen. That screen is not part of this stand-in, so opening
 * only records which publication was asked for.
 */
public class ActivityReplicaReader implements IReplicaReader {
    private final Context context;
    private Integer openedContentPackageId;
    private Integer openedPublicationId;

    public ActivityReplicaReader(Context context) {
        this.context = context;
    }

    @Override
    public void openPublication(int contentPackageId, int publicationId) {
        openedContentPackageId = contentPackageId;
        openedPublicationId = publicationId;
        Log.i("ReplicaReader", "open publication " + contentPackageId + "/" + publicationId + " (no reader screen in the stand-in)");
    }
}
