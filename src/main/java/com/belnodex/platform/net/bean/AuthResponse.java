package com.belnodex.platform.net.bean;

/**
 * The auth element of an auto-login reply.
 */
public class AuthResponse {
}
