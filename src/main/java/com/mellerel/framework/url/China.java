/*
 * Two rows of two string constants, where the second row holds the first row's entries in swapped
 * order.
 */
package com.mellerel.framework.url;

public class China {

	public static final String URLS[][] = {
			{ "c3VwZXJzZGsuc3VwZXJzZGsuY24=", "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=" },
			{ "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=", "c3VwZXJzZGsuc3VwZXJzZGsuY24=" } };
}
