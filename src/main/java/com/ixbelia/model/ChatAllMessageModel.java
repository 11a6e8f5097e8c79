/*
 * Gson model for a response that lists complaint messages per order: a success flag, a message
 * string and a list of complaint entries.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChatAllMessageModel implements Serializable {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("ComplaintListMessage")
    @Expose
    public String complaintListMessage;
    /**
     * Starts as null, so a response without this key leaves the list null rather than empty.
     */
    @SerializedName("ComplaintListPerOrder")
    @Expose
    public List<ComplaintListPerOrder> complaintListPerOrder = null;

    /**
     * One message entry. The numeric columns are boxed Integers that read null for missing keys,
     * while modified and created stay raw strings.
     */
    public class ComplaintListPerOrder {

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
