/*
 * Gson model for a restaurant listing: a success string and a result object. The result's
 * Restaurants array holds each entry's id, company and test mode, all as strings.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantRestaurent implements Serializable {

    @SerializedName("success")
    public String success;
    @SerializedName("result")
    public Result result;

    public static class Result {

        /**
         * The field shares its type's name; the list stays null if the Restaurants key is absent.
         */
        @SerializedName("Restaurants")
        public ArrayList<Restaurants> Restaurants;

    }

    public static class Restaurants {

        @SerializedName("res_id")
        public  String res_id;

        @SerializedName("Company")
        public  String Company;

        /**
         * The JSON key contains a space, which is why it is mapped explicitly onto TestMode.
         */
        @SerializedName("Test Mode")
        public  String TestMode;

        /**
         * Arguments come in the order testMode, company, res_id, which differs from the field
         * order.
         */
        public Restaurants(String testMode, String company, String res_id) {
            this.TestMode = testMode;
            this.Company = company;
            this.res_id = res_id;
        }

        public String getTestMode() {
            return TestMode;
        }

        public void setTestMode(String testMode) {
            TestMode = testMode;
        }

        public String getCompany() {
            return Company;
        }

        public void setCompany(String company) {
            Company = company;
        }

        public String getRes_id() {
            return res_id;
        }

        public void setRes_id(String res_id) {
            this.res_id = res_id;
        }
    }


}
