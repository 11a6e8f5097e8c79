/*
 * Gson binding for a report response: a success flag plus a list of Result entries, each holding a
 * date, a total as text and a list of transaction rows of the inner List type. Values stay Strings
 * as sent, so callers parse amounts and dates themselves; the only state outside the JSON is a
 * per-row selection flag that the caller sets.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PullReport {
    @SerializedName("result")
    @Expose
    public java.util.List<Result> result = null;
    @SerializedName("success")
    @Expose
    public Boolean success;

    public class Result {
        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("lists")
        @Expose
        public java.util.List<List> lists = null;
        @SerializedName("totalAmount")
        @Expose
        public String totalAmount;

    }

    /**
     * Non-static inner class: each row holds a hidden reference to an enclosing PullReport, so
     * code elsewhere that builds one needs an outer instance, as in report.new List().
     */
    public class List {
        @SerializedName("amount")
        @Expose
        public String amount;

        @SerializedName("cvc_check")
        @Expose
        public String cvcCheck;

        @SerializedName("created_time")
        @Expose
        public String createdTime;

        @SerializedName("currency")
        @Expose
        public String currency;

        @SerializedName("description")
        @Expose
        public String description;

        @SerializedName("is_suspend")
        @Expose
        public String isSuspend;

        @SerializedName("net")
        @Expose
        public String net;

        /**
         * The JSON key is spelled "proccessing_fee", and the annotation must keep that spelling
         * for Gson to fill this field.
         */
        @SerializedName("proccessing_fee")
        @Expose
        public String proccessingFee;

        @SerializedName("source_id")
        @Expose
        public String sourceId;

        @SerializedName("status")
        @Expose
        public String status;

        @SerializedName("stripe_fee")
        @Expose
        public String stripeFee;

        @SerializedName("transaction_created")
        @Expose
        public String transactionCreated;

        @SerializedName("transaction_fee")
        @Expose
        public String transactionFee;

        @SerializedName("transaction_id")
        @Expose
        public String transactionId;
        @SerializedName("transaction_type")
        @Expose
        public String transactionType;
        @SerializedName("transaction_status")
        @Expose
        public String transactionStatus;
        @SerializedName("failure_message")
        @Expose
        public String failureMessage;


        @SerializedName("brand")
        @Expose
        public String brand;
        @SerializedName("card_fee")
        @Expose
        public String cardFee;
        @SerializedName("card_origin")
        @Expose
        public String cardOrigin;
        @SerializedName("exp_month")
        @Expose
        public String expMonth;
        @SerializedName("exp_year")
        @Expose
        public String expYear;
        @SerializedName("funding")
        @Expose
        public String funding;
        @SerializedName("last_4_digit")
        @Expose
        public String last4Digit;
        @SerializedName("payment_type")
        @Expose
        public String paymentType;

        private boolean isSelected = false;


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

    }

}
