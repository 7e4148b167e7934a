package com.belnodex.platform.exception;

/**
 * Thrown when an offline load is requested but cannot be performed
 * 
 */
public class CannotLoadOfflineException extends Exception {

	private static final long serialVersionUID = 4181729863731733422L;

	public CannotLoadOfflineException()
	{
		super();
	}
	
	/**
	 * Keeps the original load failure as the cause.
	 */
	public CannotLoadOfflineException(Throwable t)
	{
		super(t);		
	}
}
