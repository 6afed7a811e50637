/*
 * Wraps one request's data into the signed JSON body the SDK posts. The Builder reads the service
 * name and JSON data from a RequestDataParams, stamps the time in seconds and computes an MD5
 * sign. build then freezes these values into final fields, and toParamsString emits them as one
 * JSON object.
 */
package com.hn669.sdk.inner.params;

import com.hn669.sdk.inner.secret.MD5;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostRequestParams {

    final long time;
    final String sign;
    final String service;
    final JSONObject data;

    private static final String TAG = PostRequestParams.class.getSimpleName();

    public static PostRequestParams createRequestParams(RequestDataParams data) {
        return new Builder(data)
                .build();
    }

    private PostRequestParams(Builder builder) {
        time = builder.time;
        sign = builder.sign;
        service = builder.service;
        data = builder.data;
    }

    public String toParamsString() {
        WL.e(TAG, "toParamsString ---");
        JSONObject jsonStr = new JSONObject();
        try {
            jsonStr.put("data", data);
            jsonStr.put("service", service);
            jsonStr.put("sign", sign);
            jsonStr.put("time", time);
        } catch (JSONException e) {
            WL.e(TAG, "toParamsString ---> JSONException");
        }
        WL.e(TAG, "toParamsString ---" + jsonStr.toString());
        return jsonStr.toString();
    }

    public static class Builder {

        private long time;
        private String sign;
        private String service;
        private JSONObject data;

        public Builder(RequestDataParams data) {
            service = data.getServiceString();
            this.data = data.toJsonObject();
            // Unix time in whole seconds: for example, 1700000000123 ms becomes 1700000000. This
            // same value is both signed and sent, so it must not be recomputed later.
            time = System.currentTimeMillis() / 1000;
            StringBuilder builder = new StringBuilder();
            builder.append(service)
                    .append(time)
                    .append(data.toString())
                    .append(XmlUtils.getPlatformSecret());
            // the platform secret is left out of the log
            WL.d(TAG, "Builder sign string: " + service + time + data.toString());
            // The sign is the lower-case MD5 of the service, the time, the parameter object's own
            // toString and the platform secret, joined in that order. Changing any piece or its
            // order changes every sign.
            sign = MD5.encrypt(builder.toString()).toLowerCase();
        }

        public PostRequestParams build() {
            return new PostRequestParams(this);
        }
    }
}
