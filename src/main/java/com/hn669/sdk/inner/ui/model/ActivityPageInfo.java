/*
 * Holds a list of activity page URLs and an index of the current one, filled from JSON through
 * Gson field names and passed between components as a Parcelable. Lookups clamp any index into the
 * list bounds and fall back to DEFAULT_URL when the list is null or empty.
 */
package com.hn669.sdk.inner.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityPageInfo implements Parcelable {

    public static final String DEFAULT_URL = "https://www.activity-page.example";

    /**
     * Gson fills this from the JSON key "key".
     */
    @SerializedName("key")
    private int currentUrlIndex;

    @SerializedName("show_url_list")
    private List<String> activityPageUrlList;

    public ActivityPageInfo() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them: the index first, then the list.
     */
    protected ActivityPageInfo(Parcel in) {

        currentUrlIndex = in.readInt();
        activityPageUrlList = in.createStringArrayList();
    }

    public int getCurrentUrlIndex() {

        return currentUrlIndex;
    }

    public void setCurrentUrlIndex(int currentUrlIndex) {

        this.currentUrlIndex = currentUrlIndex;
    }

    public List<String> getActivityPageUrlList() {

        return activityPageUrlList;
    }

    public void setActivityPageUrlList(List<String> activityPageUrlList) {

        this.activityPageUrlList = activityPageUrlList;
    }

    public String getCurrentPageUrl() {

        return getPageUrl(currentUrlIndex);
    }

    public String getPageUrl(int position) {

        if (activityPageUrlList == null || activityPageUrlList.isEmpty()) {

            return DEFAULT_URL;
        }

        // Clamps into [0, size-1]: with 3 URLs, position 5 becomes min(5,2)=2 and position -1
        // becomes max(-1,0)=0.
        position = Math.max(Math.min(position, activityPageUrlList.size() - 1), 0);

        return activityPageUrlList.get(position);
    }

    public int urlSize() {

        // A null list counts as zero URLs rather than throwing.
        return activityPageUrlList != null ? activityPageUrlList.size() : 0;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(currentUrlIndex);
        dest.writeStringList(activityPageUrlList);
    }

    public static final Creator<ActivityPageInfo> CREATOR = new Creator<ActivityPageInfo>() {

        @Override
        public ActivityPageInfo createFromParcel(Parcel source) {

            return new ActivityPageInfo(source);
        }

        @Override
        public ActivityPageInfo[] newArray(int size) {

            return new ActivityPageInfo[size];
        }
    };
}
