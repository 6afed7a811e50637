/*
 * Holds two read-only strings and has no public constructor. The protected Parcel constructor
 * reads them in the same order writeToParcel writes them, image address first.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 退出游戏弹窗的广告图与跳转地址
 */
public class ExitPopup implements Parcelable {

    private String imageUrl;
    private String jumpUrl;

    protected ExitPopup(Parcel in) {
        imageUrl = in.readString();
        jumpUrl = in.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(jumpUrl);
    }

    public static final Creator<ExitPopup> CREATOR = new Creator<ExitPopup>() {
        @Override
        public ExitPopup createFromParcel(Parcel source) {
            return new ExitPopup(source);
        }

        @Override
        public ExitPopup[] newArray(int size) {
            return new ExitPopup[size];
        }
    };
}
