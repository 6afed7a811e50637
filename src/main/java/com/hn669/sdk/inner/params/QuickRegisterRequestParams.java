/*
 * Request parameters for the quick_reg service. They gather a register type and a set of device
 * details: memory, CPU frequencies and name, the installed-app list, MAC address, brand, model,
 * IMEI, IMSI, phone number, SIM operator name and a uuid. All values are set through setters on an
 * empty object, and getServiceString names the service for the request builder. The object is
 * Parcelable, with the base-class fields written ahead of the seventeen own fields in one fixed
 * order.
 */
package com.hn669.sdk.inner.params;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickRegisterRequestParams extends BaseRequestParams implements Parcelable {
    /**
     * Plain int that defaults to zero; this class does not decide what each value means.
     */
    private int register_type;
    /**
     * Starts as "Android" unless a setter or a Parcel replaces it; every other string field starts
     * as null.
     */
    private String device="Android";
    /**
     * All device details are kept as strings, including memory sizes and CPU frequencies, so any
     * formatting must happen before the setter is called.
     */
    private String totalMemory;
    private String availMemory;
    private String maxCpuFreq;
    private String minCpuFre;
    private String curCpuFreq;
    private String cpuName;
    private String allApp;
    private String macAddress;
    private String brand;
    private String model;
    private String imei;
    private String imsi;
    private String line1Number;
    private String simOperatorName;
    private String uuid;

    /**
     * Leaves every field at its default; the caller fills in the fields it has before the request
     * is built.
     */
    public QuickRegisterRequestParams() {

    }

    private static final String SERVICE = "quick_reg";

    @Override
    public String getServiceString() {
        return SERVICE;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public String getAvailMemory() {
        return availMemory;
    }

    public void setAvailMemory(String availMemory) {
        this.availMemory = availMemory;
    }

    public String getMaxCpuFreq() {
        return maxCpuFreq;
    }

    public void setMaxCpuFreq(String maxCpuFreq) {
        this.maxCpuFreq = maxCpuFreq;
    }

    public String getMinCpuFre() {
        return minCpuFre;
    }

    public void setMinCpuFre(String minCpuFre) {
        this.minCpuFre = minCpuFre;
    }

    public String getCurCpuFreq() {
        return curCpuFreq;
    }

    public void setCurCpuFreq(String curCpuFreq) {
        this.curCpuFreq = curCpuFreq;
    }

    public String getCpuName() {
        return cpuName;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public String getAllApp() {
        return allApp;
    }

    public void setAllApp(String allApp) {
        this.allApp = allApp;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getLine1Number() {
        return line1Number;
    }

    public void setLine1Number(String line1Number) {
        this.line1Number = line1Number;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }
    /**
     * The uuid accessors sit between the SIM operator getter and setter; where they sit has no
     * effect on parcel order, which writeToParcel fixes.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order after the base class is register_type, then sixteen strings from device
        // to uuid. The Parcel constructor reads them in this exact order, so a new field must be
        // added at the same position in both methods.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.register_type);
        dest.writeString(this.device);
        dest.writeString(this.totalMemory);
        dest.writeString(this.availMemory);
        dest.writeString(this.maxCpuFreq);
        dest.writeString(this.minCpuFre);
        dest.writeString(this.curCpuFreq);
        dest.writeString(this.cpuName);
        dest.writeString(this.allApp);
        dest.writeString(this.macAddress);
        dest.writeString(this.brand);
        dest.writeString(this.model);
        dest.writeString(this.imei);
        dest.writeString(this.imsi);
        dest.writeString(this.line1Number);
        dest.writeString(this.simOperatorName);
        dest.writeString(this.uuid);
    }

    protected QuickRegisterRequestParams(Parcel in) {
        // super(in) must run first because the base class reads its fields from the front of the
        // Parcel.
        super(in);
        // Nulls written with writeString come back as null here, so device details that were never
        // set stay unset after a round trip.
        this.register_type = in.readInt();
        this.device = in.readString();
        this.totalMemory = in.readString();
        this.availMemory = in.readString();
        this.maxCpuFreq = in.readString();
        this.minCpuFre = in.readString();
        this.curCpuFreq = in.readString();
        this.cpuName = in.readString();
        this.allApp = in.readString();
        this.macAddress = in.readString();
        this.brand = in.readString();
        this.model = in.readString();
        this.imei = in.readString();
        this.imsi = in.readString();
        this.line1Number = in.readString();
        this.simOperatorName = in.readString();
        this.uuid = in.readString();
    }

    /**
     * Lets the framework rebuild the parameters from a Parcel and create typed arrays of them.
     */
    public static final Parcelable.Creator<QuickRegisterRequestParams> CREATOR = new Parcelable.Creator<QuickRegisterRequestParams>() {
        @Override
        public QuickRegisterRequestParams createFromParcel(Parcel source) {
            return new QuickRegisterRequestParams(source);
        }

        @Override
        public QuickRegisterRequestParams[] newArray(int size) {
            return new QuickRegisterRequestParams[size];
        }
    };
}
