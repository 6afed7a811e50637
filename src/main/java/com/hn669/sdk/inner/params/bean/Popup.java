/*
 * Holds the text of a popup read from JSON: a title and body plus four strings for a QR code (its
 * URL, info, link and link text). ConfigInfo keeps one as its notice popup and parcels it with
 * writeParcelable, so this class is rebuilt through CREATOR when the config is read back from a
 * Parcel.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Popup implements Parcelable {

    @SerializedName("content")
    private String content;
    @SerializedName("title")
    private String title;
    @SerializedName("qrcode_url")
    private String qrcodeUrl;
    @SerializedName("qrcode_info")
    private String qrcodeInfo;
    @SerializedName("qrcode_link")
    private String qrcodeLink;
    @SerializedName("qrcode_link_text")
    private String qrcodeLinkText;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are strings, so writeToParcel and the Parcel constructor must list them
        // in the same order. A mismatch would not fail; it would only put text in the wrong field.
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.qrcodeUrl);
        dest.writeString(this.qrcodeInfo);
        dest.writeString(this.qrcodeLink);
        dest.writeString(this.qrcodeLinkText);
    }

    /**
     * Gson can build instances through this no-argument constructor, and fields whose keys are
     * absent stay null.
     */
    public Popup() {
    }

    /**
     * Null strings written by writeToParcel are read back as null, so every getter may return
     * null.
     */
    protected Popup(Parcel in) {
        this.content = in.readString();
        this.title = in.readString();
        this.qrcodeUrl = in.readString();
        this.qrcodeInfo = in.readString();
        this.qrcodeLink = in.readString();
        this.qrcodeLinkText = in.readString();
    }

    public static final Parcelable.Creator<Popup> CREATOR = new Parcelable.Creator<Popup>() {
        @Override
        public Popup createFromParcel(Parcel source) {
            return new Popup(source);
        }

        @Override
        public Popup[] newArray(int size) {
            return new Popup[size];
        }
    };
}
