/*
 * Response for a password change whose data part is left untyped as Object.
 */
package com.hn669.sdk.inner.params;

public class ModifyPasswordResponseParams extends ResponseParams<Object> {
}
