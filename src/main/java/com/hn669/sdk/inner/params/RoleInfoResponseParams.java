/*
 * Holds the reply to a get-role-info call; RoleInfoResponseParams binds ResponseParams to
 * RoleInfoResponseData, which has no fields.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取角色信息
 */

public class RoleInfoResponseParams extends ResponseParams<RoleInfoResponseParams.RoleInfoResponseData> {


    public static class RoleInfoResponseData implements Parcelable {


        /**
         * Reads nothing because writeToParcel writes nothing; if fields are added, both must stay
         * in the same order.
         */
        protected RoleInfoResponseData(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Lets Android rebuild the empty data object from a Parcel.
         */
        public static final Creator<RoleInfoResponseData> CREATOR = new Creator<RoleInfoResponseData>() {
            @Override
            public RoleInfoResponseData createFromParcel(Parcel in) {
                return new RoleInfoResponseData(in);
            }

            @Override
            public RoleInfoResponseData[] newArray(int size) {
                return new RoleInfoResponseData[size];
            }
        };
    }
}
