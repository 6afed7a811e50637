/*
 * Holds one activity entry read from JSON keys such as article_id and is_end. It exposes the entry
 * through the IActivityContent getters and can be passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two must change together.
 */
package com.hn669.sdk.inner.params.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.content.IActivityContent;

public class ActivityInfo implements IActivityContent, Parcelable {
    @SerializedName("article_id")
    private String articleId;
    @SerializedName("title")
    private String title;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("detail_url")
    private String detailUrl;
    @SerializedName("is_end")
    private int closure;

    @Override
    public String getActivityTitle() {
        return title;
    }

    @Override
    public String getActivityImageUrl() {
        return thumb;
    }

    @Override
    public String getActivityDetailUrl() {
        return detailUrl;
    }

    /**
     * Any nonzero is_end value, for example 1 or even -1, reads as closed. Only 0, or a missing
     * key that leaves the int at 0, reads as open.
     */
    @Override
    public boolean isActivityClosure() {
        return closure != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.closure);
        // articleId has no getter here, but it is still carried through the parcel so a rebuilt
        // copy keeps it.
        dest.writeString(this.articleId);
        dest.writeString(this.title);
        dest.writeString(this.thumb);
        dest.writeString(this.detailUrl);
    }

    public ActivityInfo() {
    }

    protected ActivityInfo(Parcel in) {
        this.closure = in.readInt();
        this.articleId = in.readString();
        this.title = in.readString();
        this.thumb = in.readString();
        this.detailUrl = in.readString();
    }

    public static final Parcelable.Creator<ActivityInfo> CREATOR = new Parcelable.Creator<ActivityInfo>() {
        @Override
        public ActivityInfo createFromParcel(Parcel source) {
            return new ActivityInfo(source);
        }

        @Override
        public ActivityInfo[] newArray(int size) {
            return new ActivityInfo[size];
        }
    };
}
