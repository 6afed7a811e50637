/*
 * Empty class with no fields or methods; it carries no request data.
 */
package com.belbetor.sdk.http.params;

public class AlipayPwdRedRequestParams {
}
