package com.belnodex.platform.exception;

/**
 * Thrown when the configuration has an error
 * 
 */
public class BelnoDexConfigurationException extends Exception {

	public BelnoDexConfigurationException()
	{
		super();
	}
	
	/**
	 * Keeps the underlying configuration failure as the cause.
	 */
	public BelnoDexConfigurationException(Throwable t)
	{
		super(t);		
	}
}
