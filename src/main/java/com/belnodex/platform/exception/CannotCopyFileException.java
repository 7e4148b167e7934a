/*
 * Checked exception for a failed file copy, optionally wrapping the Throwable that caused it.
 */
package com.belnodex.platform.exception;

public class CannotCopyFileException extends Exception {

	private static final long serialVersionUID = 6089164381040557142L;

	public CannotCopyFileException()
	{
		super();
	}
	
	public CannotCopyFileException(Throwable t)
	{
		super(t);		
	}
}
