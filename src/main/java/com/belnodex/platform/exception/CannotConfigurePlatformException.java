package com.belnodex.platform.exception;

/**
 * Thrown when the platform cannot be configured
 * 
 */
public class CannotConfigurePlatformException extends Exception {
	
	
	private static final long serialVersionUID = 5042048553335486138L;

	public CannotConfigurePlatformException()
	{
		super();
	}
	
	/**
	 * Takes a message but no cause.
	 */
	public CannotConfigurePlatformException(String message)
	{
		super(message);
	}
}
