/*
 * Gson model for the complaint list response: a success flag, a total count, a message and the
 * list of complaints. Each complaint entry adds the customer's phone number and user name to the
 * usual complaint columns.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplainModel implements Serializable {

    @SerializedName("success")
    @Expose
    public Integer success;
    /**
     * The field keeps the key's own capitalisation, ComplaintListcount; as a boxed Integer it
     * reads null if the key is absent.
     */
    @SerializedName("ComplaintListcount")
    @Expose
    public Integer ComplaintListcount;
    @SerializedName("ComplaintListMessage")
    @Expose
    public String complaintListMessage;
    /**
     * Null unless the ComplaintList key is present.
     */
    @SerializedName("ComplaintList")
    @Expose
    public List<ComplaintList> complaintList = null;

    public class ComplaintList {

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
        /**
         * These two keys are read into snake_case fields that share the keys' names.
         */
        @SerializedName("phone_number")
        @Expose
        public String phone_number;
        @SerializedName("user_name")
        @Expose
        public String user_name;

    }
}
