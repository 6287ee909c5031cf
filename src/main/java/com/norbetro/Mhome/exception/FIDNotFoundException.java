/*
 * Unchecked exception offering the four usual constructor forms; since it extends
 * RuntimeException, methods throwing it need not declare it.
 */
package com.norbetro.Mhome.exception;

public class FIDNotFoundException extends RuntimeException {

    public FIDNotFoundException() {

    }

    public FIDNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public FIDNotFoundException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public FIDNotFoundException(Throwable cause) {
        super(cause);
    }

}
