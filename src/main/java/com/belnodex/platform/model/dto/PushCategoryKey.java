package com.belnodex.platform.model.dto;

/**
 * One entry of a push category list.
 */
public class PushCategoryKey {
}
