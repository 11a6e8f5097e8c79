/*
 * Gson binding for a response with a numeric code, a reason, a type and a list of per-tid status
 * entries; Status is an inner class, so serializing one also writes its enclosing
 * ReadyCollectModel.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReadyCollectModel implements Serializable {

    @SerializedName("code")
    @Expose
    public Integer code;
    @SerializedName("reason")
    @Expose
    public String reason;
    @SerializedName("status")
    @Expose
    public List<Status> status = null;
    @SerializedName("type")
    @Expose
    public String type;

    public class Status implements Serializable {

        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("tid")
        @Expose
        public Integer tid;

    }

}
