package com.elvano.bcore.module.collect.utils;

import org.json.JSONObject;

/** Answer of a collect-server call; never null (a network failure comes as code -1). */
public interface CollectCallBack {
    /**
     * Called on the request's worker thread, not the main thread.
     */
    void callBack(JSONObject object);
}
