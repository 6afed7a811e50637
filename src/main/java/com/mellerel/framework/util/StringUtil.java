package com.mellerel.framework.util;

import java.util.Map;
import java.util.TreeMap;

public class StringUtil {

    /**
     * Parameters sorted by key as "k=v" joined by "&amp;" (a null value stands as empty), the text that is signed.
     */
    public static String sortParamMap(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Keys sort in case-sensitive natural order, so {b=2, a=1} gives "a=1&b=2" and "B" sorts
        // before "a". An empty map gives "". A null key throws, because TreeMap cannot compare it.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
