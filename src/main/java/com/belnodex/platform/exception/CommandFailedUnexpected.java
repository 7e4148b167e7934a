/*
 * Unchecked exception, so callers need not declare it; it carries no message or cause.
 */
package com.belnodex.platform.exception;

public class CommandFailedUnexpected extends RuntimeException{

	private static final long serialVersionUID = 9183277936281851525L;
	
	public CommandFailedUnexpected(){
		super();
	}

}
