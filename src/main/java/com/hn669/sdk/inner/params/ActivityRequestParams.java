/*
 * Request parameters for the "get_game_activity" service. They carry only the shared base fields,
 * with the game id set.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityRequestParams extends BaseRequestParams implements Parcelable {

    private static final String SERVICE = "get_game_activity";

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    /**
     * Only the game id is set here; every other base field keeps its default.
     */
    public ActivityRequestParams(String $gameId) {
        setGameId($gameId);
    }

    public ActivityRequestParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // There are no extra fields, so the parcel holds exactly the base fields.
        super.writeToParcel(dest, flags);
    }

    protected ActivityRequestParams(Parcel in) {
        super(in);
    }

    public static final Creator<ActivityRequestParams> CREATOR = new Creator<ActivityRequestParams>() {
        @Override
        public ActivityRequestParams createFromParcel(Parcel in) {
            return new ActivityRequestParams(in);
        }

        @Override
        public ActivityRequestParams[] newArray(int size) {
            return new ActivityRequestParams[size];
        }
    };
}
