// Local stand-in for the Nielsen App SDK (com.nielsen.app.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a measurement server.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
