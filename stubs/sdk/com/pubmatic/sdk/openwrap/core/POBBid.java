// Local stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a bidding server.
package com.pubmatic.sdk.openwrap.core;

/** A bid won in the OpenWrap auction; the stand-in never receives one. */
public class POBBid {
}
