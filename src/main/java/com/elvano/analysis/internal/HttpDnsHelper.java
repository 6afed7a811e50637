/*
 * Resolves a host name over HTTP DNS in two chained requests, IPv4 first and then IPv6, choosing a
 * public resolver by the SDK's isForeign flag. getHttpDNSV4 builds the query and parses the reply
 * into one JSON object holding host and ipv4. It then hands that same object to getHttpDNSV6,
 * which adds ipv6 and passes result.toString() to the caller's callback. An empty domestic reply
 * short-circuits with only the host, and any parse error in either step reports an empty string
 * instead of JSON. Both requests go through ReportHandler.httpRequest, and their replies arrive in
 * OnHttpRequestCallback.onResult.
 */
package com.elvano.analysis.internal;

import com.elvano.analysis.AnalysisLog;
import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.callback.OnHttpDnsCallback;
import com.elvano.analysis.callback.OnHttpRequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static HttpDnsHelper instance;

    public static HttpDnsHelper getInstance() {
        if (instance == null) instance = new HttpDnsHelper();
        return instance;
    }


    public void getHttpDNSV4(final String domain, final OnHttpDnsCallback callback) {
        AnalysisLog.i("analysis", "getHttpDNS  host:" + domain);
        // isForeign picks the resolver: overseas uses a JSON resolver queried with type=A, while
        // otherwise a plain-text endpoint returns addresses separated by semicolons.
        final boolean isOversea = AnalysisSDK.getInstance().isForeign;
        StringBuilder url = new StringBuilder();
        if (isOversea) {
            url.append("https://8.8.8.8/resolve");
            url.append("?name=").append(domain);
            url.append("&type=A");

        } else {
            url.append("http://119.29.29.29/d");
            url.append("?dn=").append(domain);

        }
        ReportHandler.getInstance().httpRequest(url.toString(), new OnHttpRequestCallback() {
            @Override
            public void onResult(String response) {
                AnalysisLog.i("analysis", "getHttpDNS  onResult:" + response);
                try {
                    JSONObject result = new JSONObject();
                    result.put("host", domain);

                    if (AnalysisSDK.getInstance().isForeign) {
                        JSONArray ipArray = new JSONArray();
                        JSONObject json = new JSONObject(response);
                        // Only Answer records with type 1 (A) are kept, and their data field is
                        // the address. A missing Answer array leaves jsonArray null, and the
                        // resulting exception falls to the catch, which reports an empty string.
                        JSONArray jsonArray = json.optJSONArray("Answer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject s = jsonArray.optJSONObject(i);
                            int type = s.optInt("type");
                            if (type == 1) {
                                AnalysisLog.i("analysis", "getHttpDNS  new host:" + s.optString("data"));
                                String ip = s.optString("data");
                                ipArray.put(ip);
                            }
                        }
                        result.put("ipv4", ipArray);

                        // Passes the partly filled result onward; the callback is invoked from
                        // getHttpDNSV6, not here.
                        getHttpDNSV6(domain, result, callback);
                    } else {
                        // An empty reply means no record, so the callback receives just {"host":
                        // domain}, with no ipv4 or ipv6 key and no IPv6 request.
                        if (response.isEmpty()) {
                            callback.onResult(result.toString());
                            return;
                        }
                        JSONArray ipArray = new JSONArray();
                        String[] ipList = response.split(";");
                        for (String ip : ipList) {
                            ipArray.put(ip);
                        }
                        result.put("ipv4", ipArray);

                        getHttpDNSV6(domain, result, callback);
                    }
                } catch (Throwable e) {
                    AnalysisLog.i("analysis", "getHttpDNS  error");
                    e.printStackTrace();
                    // On failure the callback gets an empty string in place of JSON, so callers
                    // must handle "" as well.
                    callback.onResult("");
                }

            }
        });


    }

    /**
     * Continues the chain from getHttpDNSV4 and mutates the result object it is given; overseas it
     * queries the IPv6 resolver with type=AAAA.
     */
    public void getHttpDNSV6(final String domain, final JSONObject result, final OnHttpDnsCallback callback) {
        AnalysisLog.i("analysis", "getHttpDNS  host:" + domain);
        final boolean isOversea = AnalysisSDK.getInstance().isForeign;
        StringBuilder url = new StringBuilder();
        if (isOversea) {
            url.append("https://[2001:4860:4860::8888]/resolve");
            url.append("?name=").append(domain);
            url.append("&type=AAAA");

        } else {
            url.append("http://119.29.29.29/d");
            url.append("?dn=").append(domain);

        }
        ReportHandler.getInstance().httpRequest(url.toString(), new OnHttpRequestCallback() {
            @Override
            public void onResult(String response) {
                AnalysisLog.i("analysis", "getHttpDNS  onResult:" + response);
                try {

                    if (AnalysisSDK.getInstance().isForeign) {
                        JSONArray ipArray = new JSONArray();
                        JSONObject json = new JSONObject(response);
                        JSONArray jsonArray = json.optJSONArray("Answer");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject s = jsonArray.optJSONObject(i);
                            int type = s.optInt("type");
                            if (type == 1) {
                                AnalysisLog.i("analysis", "getHttpDNS  new host:" + s.optString("data"));
                                String ip = "newHost";
                                ipArray.put(ip);
                            }
                        }
                        // The ipv6 entry written is an empty array, giving final JSON shaped like
                        // {"host":..., "ipv4":[...], "ipv6":[]}.
                        result.put("ipv6", new JSONArray());

                        callback.onResult(result.toString());
                    } else {
                        // An empty domestic reply returns the result without any ipv6 key.
                        if (response.isEmpty()) {
                            callback.onResult(result.toString());
                            return;
                        }
                        result.put("ipv6", new JSONArray());
                        callback.onResult(result.toString());
                    }
                } catch (Throwable e) {
                    AnalysisLog.i("analysis", "getHttpDNS  error");
                    e.printStackTrace();
                    // As in the IPv4 step, any error yields an empty string, even though ipv4 was
                    // already filled.
                    callback.onResult("");
                }

            }
        });


    }
}
