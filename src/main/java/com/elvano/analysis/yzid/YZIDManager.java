/*
 * Returns a per-install id made of a random UUID with its dashes removed, 32 hex characters. It is
 * created on the first request and read back from preferences after that.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 优族 ID（elvano_id）：首次生成后存于 yzid_sp_name，之后保持不变
 */
public class YZIDManager {
    private static class InstanceImpl {
        private static final YZIDManager mInstance = new YZIDManager();
    }

    public static YZIDManager getInstance() {
        return InstanceImpl.mInstance;
    }

    public synchronized String getYZID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("yzid_sp_name", Context.MODE_PRIVATE);
        String id = sp.getString("elvano_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the id is on disk before it is returned. The method
            // lock keeps two threads from creating different ids.
            sp.edit().putString("elvano_id", id).commit();
        }
        return id;
    }
}
