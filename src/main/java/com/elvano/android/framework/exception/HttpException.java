package com.elvano.android.framework.exception;

/** A failed request: the HTTP status, or 0 when no answer came. */
public class HttpException extends Exception {

    private final int exceptionCode;

    /**
     * exceptionCode is the HTTP status, or 0 when no response arrived.
     */
    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
