/*
 * Holds the reply to a claim-red-package call. RedPackageGetResponseParams binds ResponseParams to
 * the nested ModifyPasswordResponseData type, which declares no fields, so its parcel form is
 * empty.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 领取红包
 */

public class RedPackageGetResponseParams extends ResponseParams<RedPackageGetResponseParams.ModifyPasswordResponseData> {


    public static class ModifyPasswordResponseData implements Parcelable {


        /**
         * Reads nothing, matching writeToParcel, which writes nothing; any field added to this
         * type must be read here in the same order it is written.
         */
        protected ModifyPasswordResponseData(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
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
