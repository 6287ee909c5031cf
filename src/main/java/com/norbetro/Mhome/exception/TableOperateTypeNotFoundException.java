/*
 * Unchecked exception carrying an optional detail message and cause through its four constructors;
 * callers may throw it without declaring it, since it extends RuntimeException.
 */
package com.norbetro.Mhome.exception;

public class TableOperateTypeNotFoundException extends RuntimeException {

    public TableOperateTypeNotFoundException() {

    }

    public TableOperateTypeNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public TableOperateTypeNotFoundException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public TableOperateTypeNotFoundException(Throwable cause) {
        super(cause);
    }
}
