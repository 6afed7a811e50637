/*
 * IOException carrying only a message; OkhttpNetCheck raises it for a non-2xx HTTP status.
 */
package com.prinodor.gnms.fuction.exception;

import java.io.IOException;

public class HttpException extends IOException {
    public HttpException(String message) {
        super(message);
    }
}
