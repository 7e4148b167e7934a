package com.belnodex.platform.exception;

/**
 * Thrown when a file cannot be written
 * 
 */
public class CannotWriteFileException extends Exception {

	private static final long serialVersionUID = -9076358413124000751L;

	/**
	 * Thrown without a message or cause.
	 */
	public CannotWriteFileException()
	{
		super();
	}
	
	public CannotWriteFileException(Throwable t)
	{
		super(t);		
	}
}
