/*
 * Declares an empty public class with no fields or methods.
 */
package com.hn669.sdk.inner.assist;

public class HeepayPayOperation {
}
