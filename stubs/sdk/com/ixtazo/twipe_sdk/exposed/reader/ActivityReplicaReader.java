// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixtazo.twipe_sdk.exposed.ReplicaReaderActivity;

/** Opens a publication in the reader's screen (the stand-in's plain ReplicaReaderActivity). */
public class ActivityReplicaReader implements IReplicaReader {
    private final Context context;

    public ActivityReplicaReader(Context context) {
        this.context = context;
    }

    @Override
    public void openPublication(int contentPackageId, int publicationId) {
        Intent intent = new Intent(context, ReplicaReaderActivity.class)
                .putExtra(ReplicaReaderActivity.EXTRA_CONTENT_PACKAGE_ID, contentPackageId)
                .putExtra(ReplicaReaderActivity.EXTRA_PUBLICATION_ID, publicationId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
