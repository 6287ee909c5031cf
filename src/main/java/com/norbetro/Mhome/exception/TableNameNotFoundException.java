/*
 * Unchecked exception with the standard message, cause and message-plus-cause constructors; as a
 * RuntimeException it propagates without throws clauses or required catch blocks.
 */
package com.norbetro.Mhome.exception;

public class TableNameNotFoundException extends RuntimeException {

    public TableNameNotFoundException() {

    }

    public TableNameNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public TableNameNotFoundException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public TableNameNotFoundException(Throwable cause) {
        super(cause);
    }

}
