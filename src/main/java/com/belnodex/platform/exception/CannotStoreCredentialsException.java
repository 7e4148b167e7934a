/*
 * Checked exception for credentials that could not be stored, optionally carrying the Throwable
 * that caused it.
 */
package com.belnodex.platform.exception;

public class CannotStoreCredentialsException extends Exception {

	private static final long serialVersionUID = -3931297023961245873L;

	public CannotStoreCredentialsException()
	{
		super();
	}
	
	public CannotStoreCredentialsException(Throwable t)
	{
		super(t);		
	}
}
