package com.elvano.android.framework.exception;

/** A failed database operation of DbUtils. */
public class DbException extends Exception {

    /**
     * The message is the cause's toString().
     */
    public DbException(Throwable cause) {
        super(cause);
    }
}
