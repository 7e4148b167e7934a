/*
 * Checked exception for missing configuration, created with no detail or with a message string.
 */
package com.belnodex.platform.exception;

public class BelnoDexMissingConfigurationException extends Exception {

	private static final long serialVersionUID = 1669267197734126428L;
	
	public BelnoDexMissingConfigurationException()
	{
		super();
	}
	
	public BelnoDexMissingConfigurationException(String message)
	{
		super(message);
	}
}
