/*
 * String keys for this module's name and the handler methods showAdRealize and preLoadAd.
 */
package com.elvano.bcore.module.adrealize;

public class AdRealizeConstant {
    public static final String MODULE_NAME = "ad_realize";
    public static final String FUNC_SHOW_AD_REALIZE = "showAdRealize";
    public static final String FUNC_PRE_LOAD__AD = "preLoadAd";
}
