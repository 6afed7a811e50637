/*
 * Response type whose data payload holds a phone string and a list of SimpleUserInfo entries. Gson
 * fills the list from the JSON key "user_list", and the payload can also be passed through an
 * Android Parcel. The parcel constructors restore fields in the same order writeToParcel writes
 * them.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.hn669.sdk.inner.params.bean.SimpleUserInfo;

import java.util.ArrayList;

public class AccountInfosResponseParams extends ResponseParams<AccountInfosResponseParams.AccountInfosResponseData> {

    public AccountInfosResponseParams() {

    }

    /**
     * Delegates to ResponseParams, which reads its own fields from the parcel.
     */
    protected AccountInfosResponseParams(Parcel in) {
        super(in);
    }

    public static class AccountInfosResponseData implements Parcelable {

        private String phone;
        /**
         * Gson fills this list from the JSON key "user_list", not from the field name.
         */
        @SerializedName("user_list")
        private ArrayList<SimpleUserInfo> userInfoList;

        public AccountInfosResponseData() {

        }

        /**
         * Reads phone and then the list, the order writeToParcel writes them. Changing one order
         * without the other makes the parcel read back the wrong values.
         */
        protected AccountInfosResponseData(Parcel in) {
            phone = in.readString();
            userInfoList = in.createTypedArrayList(SimpleUserInfo.CREATOR);
        }

        public static final Creator<AccountInfosResponseData> CREATOR = new Creator<AccountInfosResponseData>() {
            @Override
            public AccountInfosResponseData createFromParcel(Parcel in) {
                return new AccountInfosResponseData(in);
            }

            @Override
            public AccountInfosResponseData[] newArray(int size) {
                return new AccountInfosResponseData[size];
            }
        };

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public ArrayList<SimpleUserInfo> getUserInfoList() {
            return userInfoList;
        }

        public void setUserInfoList(ArrayList<SimpleUserInfo> userInfoList) {
            this.userInfoList = userInfoList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(phone);
            dest.writeTypedList(userInfoList);
        }
    }
}
