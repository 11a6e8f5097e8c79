/*
 * Gson binding for a summary report: result is a list of Result objects, each holding totals for
 * refund, successful, pending and failed groups, with two values per group, all kept as strings.
 * The model is Serializable and Result is static nested, so the whole report can go through Java
 * serialization. A Result can be filled by Gson or built directly through its nine-argument
 * constructor.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportModel implements Serializable {

    @SerializedName("result")
    public ArrayList<Result> result;

    @SerializedName("success")
    public String success;



    public static class Result implements Serializable {

        @SerializedName("totalTransaction")
        public String totalTransaction;

        @SerializedName("totalRefundAmount")
        public String totalRefundAmount;
        @SerializedName("totalRefundTransactions")
        public String totalRefundTransactions;

        @SerializedName("totalSuccessfulAmount")
        public String totalSuccessfulAmount;
        @SerializedName("totalSuccessfulTransactions")
        public String totalSuccessfulTransactions;

        /**
         * Pending and failed pair a "...Transactions" key with a bare "totalPending" or
         * "totalFailed" key instead of an "...Amount" key, so code that builds key names from a
         * pattern must treat them separately.
         */
        @SerializedName("totalPendingTransactions")
        public String totalPendingTransactions;
        @SerializedName("totalPending")
        public String totalPending;

        @SerializedName("totalFailedTransactions")
        public String totalFailedTransactions;
        @SerializedName("totalFailed")
        public String totalFailed;




        /**
         * Nine String arguments in field order, from totalTransaction to totalFailed; with one
         * type for all, swapping totalPending and totalPendingTransactions compiles and stores
         * each in the other's field.
         */
        public Result(String totalTransaction, String totalRefundAmount,
                      String totalRefundTransactions, String totalSuccessfulAmount,
                      String totalSuccessfulTransactions, String totalPendingTransactions,
                      String totalPending, String totalFailedTransactions,
                      String totalFailed) {
            this.totalTransaction = totalTransaction;
            this.totalRefundAmount = totalRefundAmount;
            this.totalRefundTransactions = totalRefundTransactions;
            this.totalSuccessfulAmount = totalSuccessfulAmount;
            this.totalSuccessfulTransactions = totalSuccessfulTransactions;
            this.totalPendingTransactions = totalPendingTransactions;
            this.totalPending = totalPending;
            this.totalFailedTransactions = totalFailedTransactions;
            this.totalFailed = totalFailed;
        }

        /**
         * Getters and setters pass strings through unchanged; a figure such as "150.00" must be
         * parsed by the caller, and a missing key gives null, which Double.parseDouble would
         * reject with a NullPointerException.
         */
        public String getTotalTransaction() {
            return totalTransaction;
        }

        public void setTotalTransaction(String totalTransaction) {
            this.totalTransaction = totalTransaction;
        }

        public String getTotalRefundAmount() {
            return totalRefundAmount;
        }

        public void setTotalRefundAmount(String totalRefundAmount) {
            this.totalRefundAmount = totalRefundAmount;
        }

        public String getTotalRefundTransactions() {
            return totalRefundTransactions;
        }

        public void setTotalRefundTransactions(String totalRefundTransactions) {
            this.totalRefundTransactions = totalRefundTransactions;
        }

        public String getTotalSuccessfulAmount() {
            return totalSuccessfulAmount;
        }

        public void setTotalSuccessfulAmount(String totalSuccessfulAmount) {
            this.totalSuccessfulAmount = totalSuccessfulAmount;
        }

        public String getTotalSuccessfulTransactions() {
            return totalSuccessfulTransactions;
        }

        public void setTotalSuccessfulTransactions(String totalSuccessfulTransactions) {
            this.totalSuccessfulTransactions = totalSuccessfulTransactions;
        }

        public String getTotalPendingTransactions() {
            return totalPendingTransactions;
        }

        public void setTotalPendingTransactions(String totalPendingTransactions) {
            this.totalPendingTransactions = totalPendingTransactions;
        }

        public String getTotalPending() {
            return totalPending;
        }

        public void setTotalPending(String totalPending) {
            this.totalPending = totalPending;
        }

        public String getTotalFailedTransactions() {
            return totalFailedTransactions;
        }

        public void setTotalFailedTransactions(String totalFailedTransactions) {
            this.totalFailedTransactions = totalFailedTransactions;
        }

        public String getTotalFailed() {
            return totalFailed;
        }

        public void setTotalFailed(String totalFailed) {
            this.totalFailed = totalFailed;
        }
    }

}
