/*
 * Linear membership test using each element's equals; a null or empty array contains nothing.
 */
package com.belbetor.sdk.utils;

public class Arrays {
	
	public static boolean contain(Object[] arrays, Object target) {
		if (arrays == null || arrays.length == 0) {
			return false;
		}
		for (Object ele : arrays) {
			if (ele.equals(target)) {
				return true;
			}
		}
		return false;
	}
}
