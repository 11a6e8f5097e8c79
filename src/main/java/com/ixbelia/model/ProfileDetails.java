package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

/**
 * The "StoreDetail" reply: the store's contact details and whether it is open today ("1").
 */
public class ProfileDetails {

    @SerializedName("name")
    String cusName;
    @SerializedName("email")
    String cusEmail;
    @SerializedName("mobile")
    String cusMoblie;
    @SerializedName("close")
    String cusClose;

    public String getCusName() { return cusName; }
    public String getCusEmail() { return cusEmail; }
    public String getCusMoblie() { return cusMoblie; }
    public String getCusClose() { return cusClose; }
}
