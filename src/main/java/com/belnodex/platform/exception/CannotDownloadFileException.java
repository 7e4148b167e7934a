package com.belnodex.platform.exception;

/**
 * Thrown when a file cannot be downloaded
 * 
 */
public class CannotDownloadFileException extends Exception {

	private static final long serialVersionUID = 7462721004452465612L;

	public CannotDownloadFileException()
	{
		super();
	}
	
	/**
	 * Keeps the original download failure as the cause.
	 */
	public CannotDownloadFileException(Throwable t)
	{
		super(t);		
	}
}
