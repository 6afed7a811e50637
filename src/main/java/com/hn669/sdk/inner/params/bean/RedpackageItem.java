/*
 * Parcelable with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a parceled item comes back as an empty instance.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包列表项（字段未被读取）
 */
public class RedpackageItem implements Parcelable {

    protected RedpackageItem(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RedpackageItem> CREATOR = new Creator<RedpackageItem>() {
        @Override
        public RedpackageItem createFromParcel(Parcel source) {
            return new RedpackageItem(source);
        }

        @Override
        public RedpackageItem[] newArray(int size) {
            return new RedpackageItem[size];
        }
    };
}
