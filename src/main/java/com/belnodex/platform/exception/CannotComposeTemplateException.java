package com.belnodex.platform.exception;

/**
 * Thrown when the template cannot be composed
 * 
 */
public class CannotComposeTemplateException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible when the class changes.
	 */
	private static final long serialVersionUID = -4133524703519335942L;
	
	public CannotComposeTemplateException()
	{
		super();
	}
	
	/**
	 * Keeps the underlying failure as the cause.
	 */
	public CannotComposeTemplateException(Throwable t)
	{
		super(t);		
	}
}
