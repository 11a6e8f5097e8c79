/*
 * Gson binding for a transaction list response, also Serializable so a parsed report can travel
 * whole through Java serialization. The result list holds one Result per transaction, each with
 * fields mapped by @SerializedName. A constructor fills the core transaction fields, and getters
 * and setters cover those same fields only, while the card detail fields are reached through their
 * public fields.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PullTransationReport implements Serializable {

    @SerializedName("result")
    public ArrayList<Result> result;

    @SerializedName("success")
    public String success;



    /**
     * Static nested, unlike the inner classes in PullReport, so a Result can be built without an
     * enclosing report and serialized on its own.
     */
    public static class Result implements Serializable {

        @SerializedName("amount")
        public String amount;
        @SerializedName("currency")
        public String currency;
        @SerializedName("description")
        public String description;
        @SerializedName("is_suspend")
        public String is_suspend;
        @SerializedName("net")
        public String net;
        @SerializedName("proccessing_fee")
        public String proccessing_fee;
        @SerializedName("source_id")
        public String source_id;
        @SerializedName("status")
        public String status;
        @SerializedName("stripe_fee")
        public String stripe_fee;
        @SerializedName("transaction_created")
        public String transaction_created;
        @SerializedName("transaction_fee")
        public String transaction_fee;
        @SerializedName("transaction_id")
        public String transaction_id;
        @SerializedName("transaction_type")
        public String transaction_type;

        @SerializedName("brand")
        public String brand;
        @SerializedName("card_fee")
        public String card_fee;
        @SerializedName("card_origin")
        public String card_origin;
        @SerializedName("exp_month")
        public String exp_month;
        @SerializedName("exp_year")
        public String exp_year;
        @SerializedName("funding")
        public String funding;
        @SerializedName("last_4_digit")
        public String last_4_digit;
        @SerializedName("payment_type")
        public String payment_type;

        /**
         * The nine card fields from brand down to cvc_check have no constructor parameter, getter
         * or setter; they stay null in objects built with the constructor and are filled only by
         * Gson or by direct assignment.
         */
        @SerializedName("cvc_check")
        public String cvc_check;

        /**
         * Thirteen String parameters in field order; since all share one type, swapping two
         * arguments compiles without warning, so passing net where amount belongs silently stores
         * the net figure as the amount. There is no no-argument constructor.
         */
        public Result(String amount, String currency, String description, String is_suspend, String net,
                      String proccessing_fee, String source_id, String status, String stripe_fee,
                      String transaction_created, String transaction_fee, String transaction_id,
                      String transaction_type) {
            this.amount = amount;
            this.currency = currency;
            this.description = description;
            this.is_suspend = is_suspend;
            this.net = net;
            this.proccessing_fee = proccessing_fee;
            this.source_id = source_id;
            this.status = status;
            this.stripe_fee = stripe_fee;
            this.transaction_created = transaction_created;
            this.transaction_fee = transaction_fee;
            this.transaction_id = transaction_id;
            this.transaction_type = transaction_type;

        }

        /**
         * Accessors return and store the string unchanged, with no parsing or null default; an
         * amount such as "12.50" comes back as the same text.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIs_suspend() {
            return is_suspend;
        }

        public void setIs_suspend(String is_suspend) {
            this.is_suspend = is_suspend;
        }

        public String getNet() {
            return net;
        }

        public void setNet(String net) {
            this.net = net;
        }

        public String getProccessing_fee() {
            return proccessing_fee;
        }

        public void setProccessing_fee(String proccessing_fee) {
            this.proccessing_fee = proccessing_fee;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStripe_fee() {
            return stripe_fee;
        }

        public void setStripe_fee(String stripe_fee) {
            this.stripe_fee = stripe_fee;
        }

        public String getTransaction_created() {
            return transaction_created;
        }

        public void setTransaction_created(String transaction_created) {
            this.transaction_created = transaction_created;
        }

        public String getTransaction_fee() {
            return transaction_fee;
        }

        public void setTransaction_fee(String transaction_fee) {
            this.transaction_fee = transaction_fee;
        }

        public String getTransaction_id() {
            return transaction_id;
        }

        public void setTransaction_id(String transaction_id) {
            this.transaction_id = transaction_id;
        }

        public String getTransaction_type() {
            return transaction_type;
        }

        public void setTransaction_type(String transaction_type) {
            this.transaction_type = transaction_type;
        }
    }

}
