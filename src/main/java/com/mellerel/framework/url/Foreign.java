/*
 * Two rows of two string constants; the second row repeats the first row's two entries in reverse
 * order.
 */
package com.mellerel.framework.url;

public class Foreign {

	public static final String URLS[][] = {
			{ "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t" },
			{ "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t", "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t" } };
}
