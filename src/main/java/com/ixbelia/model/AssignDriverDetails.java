/*
 * Gson model of one available driver: id, name and distance, all kept as the reply's text, with
 * the distance read from the JSON key "distance".
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

/**
 * One available driver of the "availableDriver" reply (key driverDetail).
 */
public class AssignDriverDetails {

    @SerializedName("driverID")
    String driverID;
    @SerializedName("driverName")
    String driverName;
    @SerializedName("distance")
    String driverDistance;

    public String getDriverID() { return driverID; }
    public String getDriverName() { return driverName; }
    public String getDriverDistance() { return driverDistance; }
}
