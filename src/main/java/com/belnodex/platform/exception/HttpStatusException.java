package com.belnodex.platform.exception;

/**
 * The response status was a failure HTTP status
 */
public class HttpStatusException extends Exception {
	private static final long serialVersionUID = 7911365827159351505L;
	
	
	/**
	 * The status code is kept on the instance; the exception has no message.
	 */
	public HttpStatusException(int statusCode){
		super();
		this.statusCode = statusCode;
	}

	private int statusCode;

}
