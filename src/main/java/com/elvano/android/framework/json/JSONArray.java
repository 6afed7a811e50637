package com.elvano.android.framework.json;

import java.util.ArrayList;

/** A JSON array as a list; elements are JSONObject, JSONArray, String, Number, Boolean or null. */
public class JSONArray extends ArrayList<Object> {

    public String toJSONString() {
        return JSONObject.toJSONString(this);
    }

    /**
     * Gives JSON text, e.g. [1,"a"], so string concatenation serialises it.
     */
    @Override
    public String toString() {
        return toJSONString();
    }
}
