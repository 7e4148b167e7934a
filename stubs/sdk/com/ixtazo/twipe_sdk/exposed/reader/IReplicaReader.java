// Local stand-in for the replica reader SDK (com.ixtazo.twipe_sdk.exposed), which no registry here serves.
// Only the members the app calls.
package com.ixtazo.twipe_sdk.exposed.reader;

public interface IReplicaReader {
    void openPublication(int contentPackageId, int publicationId);
}
