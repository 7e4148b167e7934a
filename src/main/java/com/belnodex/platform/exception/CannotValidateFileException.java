/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message or
 * cause.
 */
package com.belnodex.platform.exception;

public class CannotValidateFileException extends Exception {

	private static final long serialVersionUID = 5270126613831446332L;

}
