// Local stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.pubmatic.sdk.openwrap.core;

/** The ad object an OpenWrap bid is requested for. */
public interface POBBidEvent {
}
