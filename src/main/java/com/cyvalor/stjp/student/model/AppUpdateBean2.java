/*
 * Carries app update details. Gson fills the public fields from the JSON keys named in each
 * annotation, and Parcelable lets the object travel in an Intent or Bundle between components. The
 * Parcel constructor and writeToParcel must read and write the same five values in the same order,
 * or fields end up shifted on the receiving side.
 */
package com.cyvalor.stjp.student.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppUpdateBean2 implements Parcelable {
    @SerializedName("version")
    public String version;
    @SerializedName("basicUrl")
    public String basicUrl;
    @SerializedName("forceUpdate")
    public boolean forceUpdate;
    @SerializedName("updateInfo")
    public String updateInfo;
    @SerializedName("appUrl")
    public String appUrl;


    /**
     * Rebuilds an instance in the field order that writeToParcel uses: version, basicUrl,
     * forceUpdate, updateInfo, appUrl.
     */
    protected AppUpdateBean2(Parcel in) {
        version = in.readString();
        basicUrl = in.readString();
        // The flag travels as one byte, and any nonzero byte reads as true, matching the 1 or 0
        // written below.
        forceUpdate = in.readByte() != 0;
        updateInfo = in.readString();
        appUrl = in.readString();
    }


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBasicUrl() {
        return basicUrl;
    }

    public void setBasicUrl(String basicUrl) {
        this.basicUrl = basicUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeString(basicUrl);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(updateInfo);
        dest.writeString(appUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild single instances and arrays when the bean is
     * unparceled.
     */
    public static final Creator<AppUpdateBean2> CREATOR = new Creator<AppUpdateBean2>() {
        @Override
        public AppUpdateBean2 createFromParcel(Parcel in) {
            return new AppUpdateBean2(in);
        }

        @Override
        public AppUpdateBean2[] newArray(int size) {
            return new AppUpdateBean2[size];
        }
    };
}
