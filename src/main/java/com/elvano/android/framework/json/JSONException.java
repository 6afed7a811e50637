package com.elvano.android.framework.json;

/** Malformed JSON text; unchecked, as callers catch it around code that declares nothing. */
public class JSONException extends RuntimeException {

    /**
     * cause may be null, as for a value of the wrong type.
     */
    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
