package com.belnodex.platform.exception;

/**
 * Thrown when an offline store is requested but cannot be performed
 * 
 */
public class CannotSaveOfflineException extends Exception {

	private static final long serialVersionUID = -982832908198239525L;

	public CannotSaveOfflineException()
	{
		super();
	}
	
	public CannotSaveOfflineException(Throwable t)
	{
		super(t);		
	}
	
	/**
	 * For failures that have a message but no underlying exception.
	 */
	public CannotSaveOfflineException(String message)
	{
		super(message);
	}
}
