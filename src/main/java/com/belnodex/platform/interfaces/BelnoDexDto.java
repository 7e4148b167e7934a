package com.belnodex.platform.interfaces;

/**
 * Marks a platform data object.
 */
public interface BelnoDexDto {
}
