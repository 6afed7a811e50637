/*
 * Serializable data holder whose six string fields Gson fills from the snake_case JSON keys named
 * in each SerializedName, for example qrcode_link_text into qrcodeLinkText. The getters and
 * setters only read and write those fields.
 */
package com.belbetor.sdk.verify;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Keys missing from the JSON leave their fields null, so readers of any getter must allow for
 * null. Gson matches on the annotation value, so a Java field can be renamed without changing
 * which key fills it.
 */
public class BelbeTorKefuPopup implements Serializable {

    /**
     * 主文案
     */
    @SerializedName("content")
    private String content;

    /**
     * 弹出框标题
     */
    @SerializedName(value = "title")
    private String title;

    /**
     * 二维码图片地址
     */
    @SerializedName(value = "qrcode_url")
    private String qrcodeUrl;

    /**
     * 二维码信息
     */
    @SerializedName(value = "qrcode_info")
    private String qrcodeInfo;

    /**
     * 链接地址
     */
    @SerializedName(value = "qrcode_link")
    private String qrcodeLink;

    /**
     * 链接文案
     */
    @SerializedName(value = "qrcode_link_text")
    private String qrcodeLinkText;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getQrcodeInfo() {
        return qrcodeInfo;
    }

    public void setQrcodeInfo(String qrcodeInfo) {
        this.qrcodeInfo = qrcodeInfo;
    }

    public String getQrcodeLink() {
        return qrcodeLink;
    }

    public void setQrcodeLink(String qrcodeLink) {
        this.qrcodeLink = qrcodeLink;
    }

    public String getQrcodeLinkText() {
        return qrcodeLinkText;
    }

    public void setQrcodeLinkText(String qrcodeLinkText) {
        this.qrcodeLinkText = qrcodeLinkText;
    }
}
