package com.belnodex.platform.model.dto;

/**
 * An address that is either a local file or a remote resource.
 */
public interface IBelnoDexUrl {

    String getUrl();

    boolean isLocal();

    boolean isRemote();
}
