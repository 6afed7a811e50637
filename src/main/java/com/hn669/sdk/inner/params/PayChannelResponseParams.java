/*
 * Typed response whose data part is deserialized as a single PayChannelInfo.
 */
package com.hn669.sdk.inner.params;

import com.hn669.sdk.inner.params.bean.PayChannelInfo;

public class PayChannelResponseParams extends ResponseParams<PayChannelInfo> {
}
