/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.belbetor.sdk;

public class BelbeTorProductQueryResult {
}
