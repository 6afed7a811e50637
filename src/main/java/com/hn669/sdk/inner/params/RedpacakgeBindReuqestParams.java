/*
 * Carries role_id, server_id, macAddress, real_name and zfb_account for the "bindZfb" service, and
 * can be passed between components as a Parcel. The superclass state goes into the parcel first,
 * then the five strings in a fixed order that the Parcel constructor reads back.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class RedpacakgeBindReuqestParams extends BaseRequestParams implements Parcelable {
    /**
     * Returned by getServiceString to name the service this request targets.
     */
    private static final String SERVICE = "bindZfb";

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getZfb_account() {
        return zfb_account;
    }

    public void setZfb_account(String zfb_account) {
        this.zfb_account = zfb_account;
    }

    private String role_id;

    private String server_id;

    private String macAddress;

    private String real_name;

    private String zfb_account;

    public RedpacakgeBindReuqestParams() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base class fields first via super, then role_id, server_id, macAddress, real_name
     * and zfb_account; changing this order without the same change in the Parcel constructor
     * shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.role_id);
        dest.writeString(this.server_id);
        dest.writeString(this.macAddress);
        dest.writeString(this.real_name);
        dest.writeString(this.zfb_account);
    }

    protected RedpacakgeBindReuqestParams(Parcel in) {
        // Must run first so the base class consumes its own fields before this class reads its
        // strings.
        super(in);
        this.role_id = in.readString();
        this.server_id = in.readString();
        this.macAddress = in.readString();
        this.real_name = in.readString();
        this.zfb_account = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<RedpacakgeBindReuqestParams> CREATOR = new Creator<RedpacakgeBindReuqestParams>() {
        @Override
        public RedpacakgeBindReuqestParams createFromParcel(Parcel source) {
            return new RedpacakgeBindReuqestParams(source);
        }

        @Override
        public RedpacakgeBindReuqestParams[] newArray(int size) {
            return new RedpacakgeBindReuqestParams[size];
        }
    };
}
