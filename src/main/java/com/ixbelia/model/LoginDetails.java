/*
 * Gson model for the login response. It maps some keys to fields with different names and exposes
 * each field through a getter and a setter.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

public class LoginDetails {

    /**
     * The key id fills userid, and storename fills resName.
     */
    @SerializedName("id")
    String userid;

    @SerializedName("storename")
    String resName;

    @SerializedName("RTC")
    String RTC;

    @SerializedName("smart_mps_id")
    String smart_mps_id;

    @SerializedName("message")
    String message;

    public String getRTC() {
        return RTC;
    }

    public void setRTC(String RTC) {
        this.RTC = RTC;
    }

    /**
     * Camel-case accessors wrap the snake_case field smart_mps_id, which is filled from the key of
     * the same name.
     */
    public String getSmartMpsId() {
        return smart_mps_id;
    }

    public void setSmartMpsId(String smart_mps_id) {
        this.smart_mps_id = smart_mps_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
