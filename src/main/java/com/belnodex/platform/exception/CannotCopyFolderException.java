/*
 * Checked exception for a failed folder copy, optionally wrapping the Throwable that caused it.
 */
package com.belnodex.platform.exception;

public class CannotCopyFolderException extends Exception {

	private static final long serialVersionUID = -3931297023961245873L;

	public CannotCopyFolderException()
	{
		super();
	}
	
	public CannotCopyFolderException(Throwable t)
	{
		super(t);		
	}
}
