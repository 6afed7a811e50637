/*
 * Lazily created singleton for device identifiers. The holder class InstanceImpl builds the single
 * instance on the first getInstance call, following Java's class-initialization rules.
 * initElvanoId and getElvanoId both go through YZIDManager.getYZID, and the isForeign and gameId
 * arguments are never read.
 */
package com.elvano.openid.base;

import android.content.Context;

import com.elvano.analysis.yzid.YZIDManager;

/**
 * 设备标识：优族 ID 由 YZIDManager 生成并保存；OAID（移动安全联盟）与数美设备指纹来自外部服务，
 * 这里没有，取值为空串（数美 ID 若已存于 elvano_device_id_sp_name 则取该值）
 */
public class OpenIdSDK {
    private static class InstanceImpl {
        private static final OpenIdSDK mInstance = new OpenIdSDK();
    }

    public static OpenIdSDK getInstance() {
        return InstanceImpl.mInstance;
    }

    public void initElvanoId(Context context, boolean isForeign) {
        YZIDManager.getInstance().getYZID(context);
    }

    public void initOAID(Context context, boolean isForeign) {
    }

    public void initShumeiId(Context context, String gameId) {
    }

    public String getElvanoId(Context context) {
        return YZIDManager.getInstance().getYZID(context);
    }

    public String getOaid(Context context, boolean isForeign) {
        return "";
    }

    public String getShumeiId(Context context) {
        // Reads the key shumei_id from the private preferences file, returning "" when nothing is
        // stored.
        return context.getSharedPreferences("elvano_device_id_sp_name", Context.MODE_PRIVATE).getString("shumei_id", "");
    }
}
