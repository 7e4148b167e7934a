package com.belnodex.platform.core;

/**
 * Marker for the platform's data objects.
 */
public interface BelnoDexDto {
}
