/*
 * Checked exception that carries an IabResult; every constructor funnels into the last one, which
 * takes the exception message from the result and keeps the result for getError.
 */
package com.belnodex.platform.iab.util;

public class IabException extends Exception {
    IabResult error;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        error = r;
    }

    public IabResult getError() {
        return error;
    }
}
