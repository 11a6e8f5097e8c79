/*
 * Gson model for a complaint-details response: a success flag plus a list of complaint entries
 * with the same keys as ChatAllMessageModel's entries.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplainLastMessageModel implements Serializable {

    @SerializedName("success")
    @Expose
    public Integer success;
    /**
     * Stays null when the ComplaintDetails key is absent, so a null check is needed before
     * iterating.
     */
    @SerializedName("ComplaintDetails")
    @Expose
    public List<ComplaintDetail> complaintDetails = null;

    /**
     * Integer fields stay null for missing keys instead of defaulting to 0.
     */
    public class ComplaintDetail {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("order_id")
        @Expose
        public Integer orderId;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("restaurant_id")
        @Expose
        public Integer restaurantId;
        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("admin")
        @Expose
        public Integer admin;
        @SerializedName("close")
        @Expose
        public Integer close;
        @SerializedName("modified")
        @Expose
        public String modified;
        @SerializedName("created")
        @Expose
        public String created;

    }
}
