/*
 * Payment plugin contract, type 2, taking one BelbeTorPayParams per payment.
 */
package com.belbetor.sdk;

public interface IJHToolsPay extends IJHToolsPlugin {

    int PLUGIN_TYPE = 2;

    void pay(BelbeTorPayParams data);

}
