/*
 * Response type whose data payload is a ConfigInfo.
 */
package com.hn669.sdk.inner.params;

import com.hn669.sdk.inner.params.bean.ConfigInfo;

public class ConfigInfoResponseParams extends ResponseParams<ConfigInfo> {
}
