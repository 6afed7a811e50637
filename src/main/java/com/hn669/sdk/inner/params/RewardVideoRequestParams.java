/*
 * Reports a rewarded video ad outcome to the "report_video_advert" service: the ad id, whether
 * playback completed and whether the reward was granted. Fields serialize under snake_case keys
 * via @SerializedName and pass through Parcels after the base class state.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RewardVideoRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "report_video_advert";

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    /**
     * Unlike an empty String field, an int is serialized even when 0, so is_complete is always
     * present in the JSON.
     */
    public int getVideoCompleted() {
        return videoCompleted;
    }

    public void setVideoCompleted(int videoCompleted) {
        this.videoCompleted = videoCompleted;
    }

    public int getVideoReward() {
        return videoReward;
    }

    public void setVideoReward(int videoReward) {
        this.videoReward = videoReward;
    }

    // 广告唯一标识
    @SerializedName("advert_id")
    private String advertId;
    // 是否播放完成。0:未播放完成；1：已播放完成
    @SerializedName("is_complete")
    private int videoCompleted;
    // 是否获取奖励。0:不获取；1:获取
    @SerializedName("is_reward")
    private int videoReward;

    public RewardVideoRequestParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first, then the advertId string and the two ints; the Parcel
     * constructor reads them back in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.advertId);
        dest.writeInt(this.videoCompleted);
        dest.writeInt(this.videoReward);
    }

    protected RewardVideoRequestParams(Parcel in) {
        // The base class must read its fields before this class reads its three.
        super(in);
        this.advertId = in.readString();
        this.videoCompleted = in.readInt();
        this.videoReward = in.readInt();
    }

    public static final Creator<RewardVideoRequestParams> CREATOR = new Creator<RewardVideoRequestParams>() {
        @Override
        public RewardVideoRequestParams createFromParcel(Parcel source) {
            return new RewardVideoRequestParams(source);
        }

        @Override
        public RewardVideoRequestParams[] newArray(int size) {
            return new RewardVideoRequestParams[size];
        }
    };
}
