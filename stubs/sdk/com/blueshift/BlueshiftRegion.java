// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift;

public enum BlueshiftRegion {
    EU
}
