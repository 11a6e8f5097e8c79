/*
 * Gson model for a partner message response: a success flag held as a String, an optional message
 * and a list of partner messages with text and colour values.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParentMessageModel implements Serializable {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("Partnermessages")
    @Expose
    public List<Partnermessage> partnermessages = null;
    @SerializedName("message")
    @Expose
    public String message;

    public class Partnermessage {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("message")
        @Expose
        public String message;
        /**
         * font_color and bg_color are kept as raw strings; nothing here parses them.
         */
        @SerializedName("font_color")
        @Expose
        public String fontColor;
        @SerializedName("bg_color")
        @Expose
        public String bgColor;
        @SerializedName("status")
        @Expose
        public Integer status;

    }
}
