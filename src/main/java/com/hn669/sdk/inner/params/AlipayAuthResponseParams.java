/*
 * Response type for Alipay authorization with an untyped Object payload.
 */
package com.hn669.sdk.inner.params;

public class AlipayAuthResponseParams extends ResponseParams<Object> {
}
