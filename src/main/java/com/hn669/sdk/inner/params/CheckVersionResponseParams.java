/*
 * Response type whose data payload is a VersionInfo.
 */
package com.hn669.sdk.inner.params;

import com.hn669.sdk.inner.params.bean.VersionInfo;

public class CheckVersionResponseParams extends ResponseParams<VersionInfo> {

}
