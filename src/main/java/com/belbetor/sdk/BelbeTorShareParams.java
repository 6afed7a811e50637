/*
 * Empty class declaring no fields or methods; instances carry no data.
 */
package com.belbetor.sdk;

public class BelbeTorShareParams {
}
