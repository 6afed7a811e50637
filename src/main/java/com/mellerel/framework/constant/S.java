/*
 * Fixed Chinese text and web addresses for an agreement prompt: four button labels, four document
 * titles, and the addresses of the document pages, with two variants each for privacy and
 * services.
 */
package com.mellerel.framework.constant;

public final class S {

    /**
     * Labels meaning refuse and agree, then let me think again and refuse anyway.
     */
    public static final String NEGATIVE = "拒绝";
    public static final String AGREE = "同意";
    public static final String AGREE_AGAIN = "我再想想";
    public static final String NEGATIVE_AGAIN = "残忍拒绝";

    /**
     * Titles meaning third-party information sharing list, privacy agreement, user service
     * agreement and children's privacy protection guideline.
     */
    public static final String THREAD_TITLE = "第三方信息共享清单";
    public static final String PRIVACY_TITLE = "隐私协议";
    public static final String SERVICES_TITLE = "用户服务协议";
    public static final String CHILD_TITLE = "儿童隐私保护指引";
    public static final String THIRD = "https://m.sdkvendor.example/about/sdk.html?noheader=1";
    public static final String PRIVACY_NORMAL = "https://m.sdkvendor.example/about/privacy.html?noheader=100&cid=m_cp_privacy";
    public static final String PRIVACY_NORMAL_BS = "https://m.sdkvendor.example/about/privacy.html?noheader=100&cid=m_bs_privacy";
    public static final String PRIVACY = "https://m.sdkvendor.example/about/privacy.html?noheader=1";
    public static final String CHILD = "https://m.sdkvendor.example/about/child.html?noheader=1 ";
    public static final String PERSONAL = "https://m.sdkvendor.example/about/personal.html?noheader=1";
    public static final String SERVICES = "https://m.sdkvendor.example/about/services.html?noheader=1";
    public static final String SERVICES_BS = "https://m.sdkvendor.example/about/services.html?noheader=100&cid=m_bs_service";

}
