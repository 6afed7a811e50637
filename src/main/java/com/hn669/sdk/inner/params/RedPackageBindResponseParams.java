/*
 * Declares a response whose data payload holds no fields; the nested class implements Parcelable
 * with empty write and read steps.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPackageBindResponseParams extends ResponseParams<RedPackageBindResponseParams.ModifyPasswordResponseData> {
    public static class ModifyPasswordResponseData implements Parcelable {


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written here, and the Parcel constructor reads nothing, so the two stay in
         * step.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * The only constructor is protected and takes a Parcel, so in the code shown, instances
         * come from CREATOR.
         */
        protected ModifyPasswordResponseData(Parcel in) {
        }

        public static final Creator<ModifyPasswordResponseData> CREATOR = new Creator<ModifyPasswordResponseData>() {
            @Override
            public ModifyPasswordResponseData createFromParcel(Parcel in) {
                return new ModifyPasswordResponseData(in);
            }

            @Override
            public ModifyPasswordResponseData[] newArray(int size) {
                return new ModifyPasswordResponseData[size];
            }
        };

    }
}
