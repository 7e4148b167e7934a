package com.belnodex.platform.model.dto;

/**
 * The login object of a user login reply.
 */
public class BelnoDexLoginDto {
}
