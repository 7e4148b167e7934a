/*
 * Checked exception for a failed decompression, created empty or wrapping the Throwable that
 * caused it.
 */
package com.belnodex.platform.exception;

public class CannotUncompressFileException extends Exception {

	private static final long serialVersionUID = -4839682168628519834L;
	
	public CannotUncompressFileException()
	{
		super();
	}
	
	public CannotUncompressFileException(Throwable t)
	{
		super(t);		
	}
}
