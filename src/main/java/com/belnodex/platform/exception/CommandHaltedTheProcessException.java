package com.belnodex.platform.exception;

/**
 * Thrown when a command halted the process of the platform
 * 
 */
public class CommandHaltedTheProcessException extends RuntimeException{

	private static final long serialVersionUID = -6580625678429913977L;

}
