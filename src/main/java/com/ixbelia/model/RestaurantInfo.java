/*
 * Holds one parsed restaurant-detail response, which Gson fills by reflection using the key named
 * in each field's @SerializedName. The top level carries success and message strings plus one
 * GetRestaurant object. That object holds lists of RestaurantPayment and Cuisine entries, and each
 * payment nests one PaymentMethod. There are no methods, so there is no call order to keep:
 * callers read the public fields directly once parsing returns. Every class implements
 * Serializable, so the whole parsed tree can be handed on as a single object.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level envelope of the response. success and message are Strings, and Gson's string adapter
 * also accepts JSON numbers and booleans, so a true or a 1 in either key arrives as the text
 * "true" or "1". Callers therefore compare text rather than booleans.
 */
public class RestaurantInfo implements  Serializable{

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the response has no getRestaurant key or sends null for it, so check it before
     * reading any restaurant detail.
     */
    @SerializedName("getRestaurant")
    @Expose
    public GetRestaurant getRestaurant;

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
     * RestaurantInfo, and Java serialization writes that enclosing object too. Keys are matched
     * case-sensitively and exactly as spelled in the annotations. A field can be renamed freely,
     * but changing an annotation string changes which JSON key it reads.
     */
    public class GetRestaurant implements Serializable {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("restaurant_name")
        @Expose
        public String restaurantName;
        @SerializedName("username")
        @Expose
        public String username;
        @SerializedName("contact_phone")
        @Expose
        public String contactPhone;
        @SerializedName("contact_email")
        @Expose
        public String contactEmail;
        @SerializedName("restaurant_phone")
        @Expose
        public String restaurantPhone;
        @SerializedName("country_name")
        @Expose
        public String countryName;
        @SerializedName("city_id")
        @Expose
        public String cityId;
        @SerializedName("currency")
        @Expose
        public String currency;
        /**
         * countryId and stateId are Integer while cityId is a String. Gson reads a quoted whole
         * number such as "12" into an Integer as 12. A non-numeric string in these keys throws
         * JsonSyntaxException and fails the whole parse.
         */
        @SerializedName("country_id")
        @Expose
        public Integer countryId;
        @SerializedName("contact_name")
        @Expose
        public String contactName;
        @SerializedName("contact_address")
        @Expose
        public String contactAddress;
        @SerializedName("state_id")
        @Expose
        public Integer stateId;
        @SerializedName("image_type")
        @Expose
        public String imageType;
        @SerializedName("device_id")
        @Expose
        public String deviceId;
        @SerializedName("restaurant_logo")
        @Expose
        public String restaurantLogo;
        @SerializedName("logo_name")
        @Expose
        public String logoName;
        @SerializedName("currency_code")
        @Expose
        public String currencyCode;
        @SerializedName("timezone")
        @Expose
        public String timezone;
        /**
         * The charge amounts and their *_charge_type companions are kept as raw text, and callers
         * must convert them. A JSON number keeps its literal form, so 2.5 arrives as "2.5". A
         * missing key leaves null, not an empty string.
         */
        @SerializedName("paypal_charge")
        @Expose
        public String paypalCharge;
        @SerializedName("cash_charge")
        @Expose
        public String cashCharge;
        @SerializedName("card_charge")
        @Expose
        public String cardCharge;
        @SerializedName("per_order_charge")
        @Expose
        public String perOrderCharge;
        @SerializedName("paypal_charge_type")
        @Expose
        public String paypalChargeType;
        @SerializedName("cash_charge_type")
        @Expose
        public String cashChargeType;
        @SerializedName("card_charge_type")
        @Expose
        public String cardChargeType;
        @SerializedName("order_charge_type")
        @Expose
        public String orderChargeType;
        /**
         * A whole value such as 10, 10.0 or "10" reads as 10. A fractional value such as 9.5
         * cannot fit an Integer, so Gson throws and parsing stops.
         */
        @SerializedName("minimum_order")
        @Expose
        public Integer minimumOrder;
        @SerializedName("restaurant_about")
        @Expose
        public String restaurantAbout;
        @SerializedName("seo_url")
        @Expose
        public String seoUrl;
        @SerializedName("meta_title")
        @Expose
        public String metaTitle;
        @SerializedName("meta_keyword")
        @Expose
        public String metaKeyword;
        @SerializedName("meta_description")
        @Expose
        public String metaDescription;
        @SerializedName("order_email")
        @Expose
        public String orderEmail;
        @SerializedName("street_address")
        @Expose
        public String streetAddress;
        @SerializedName("smart_mps_id")
        @Expose
        public Integer smartMpsId;
        @SerializedName("alcahol_available")
        @Expose
        public String alcaholAvailable;
        @SerializedName("alcahol_not_available")
        @Expose
        public String alcaholNotAvailable;
        @SerializedName("bring_your_alcahol")
        @Expose
        public String bringYourAlcahol;
        @SerializedName("soft_drink")
        @Expose
        public String softDrink;
        @SerializedName("sms_option")
        @Expose
        public String smsOption;
        @SerializedName("sms_phonenumber")
        @Expose
        public String smsPhonenumber;
        @SerializedName("device_name")
        @Expose
        public String deviceName;
        @SerializedName("zipcode")
        @Expose
        public String zipcode;
        /**
         * Coordinates are stored as Strings and are not parsed here. If the key is absent the
         * field is null, and Double.parseDouble(null) throws NullPointerException, so check for
         * null before converting.
         */
        @SerializedName("sourcelatitude")
        @Expose
        public String sourcelatitude;
        @SerializedName("sourcelongitude")
        @Expose
        public String sourcelongitude;
        @SerializedName("free_delivery")
        @Expose
        public Integer freeDelivery;
        /**
         * Each day has a status string and two open/close pairs, first and second. All of them are
         * raw strings, and nothing in this class checks their format or that a close time follows
         * its open time.
         */
        @SerializedName("monday_status")
        @Expose
        public String mondayStatus;
        @SerializedName("tuesday_status")
        @Expose
        public String tuesdayStatus;
        @SerializedName("wednesday_status")
        @Expose
        public String wednesdayStatus;
        @SerializedName("thursday_status")
        @Expose
        public String thursdayStatus;
        @SerializedName("friday_status")
        @Expose
        public String fridayStatus;
        @SerializedName("saturday_status")
        @Expose
        public String saturdayStatus;
        @SerializedName("sunday_status")
        @Expose
        public String sundayStatus;
        @SerializedName("monday_first_opentime")
        @Expose
        public String mondayFirstOpentime;
        @SerializedName("monday_first_closetime")
        @Expose
        public String mondayFirstClosetime;
        @SerializedName("tuesday_first_opentime")
        @Expose
        public String tuesdayFirstOpentime;
        @SerializedName("tuesday_first_closetime")
        @Expose
        public String tuesdayFirstClosetime;
        @SerializedName("wednesday_first_opentime")
        @Expose
        public String wednesdayFirstOpentime;
        @SerializedName("wednesday_first_closetime")
        @Expose
        public String wednesdayFirstClosetime;
        @SerializedName("thursday_first_opentime")
        @Expose
        public String thursdayFirstOpentime;
        @SerializedName("thursday_first_closetime")
        @Expose
        public String thursdayFirstClosetime;
        @SerializedName("friday_first_opentime")
        @Expose
        public String fridayFirstOpentime;
        @SerializedName("friday_first_closetime")
        @Expose
        public String fridayFirstClosetime;
        @SerializedName("saturday_first_opentime")
        @Expose
        public String saturdayFirstOpentime;
        @SerializedName("saturday_first_closetime")
        @Expose
        public String saturdayFirstClosetime;
        @SerializedName("sunday_first_opentime")
        @Expose
        public String sundayFirstOpentime;
        @SerializedName("sunday_first_closetime")
        @Expose
        public String sundayFirstClosetime;
        @SerializedName("monday_second_opentime")
        @Expose
        public String mondaySecondOpentime;
        @SerializedName("monday_second_closetime")
        @Expose
        public String mondaySecondClosetime;
        @SerializedName("tuesday_second_opentime")
        @Expose
        public String tuesdaySecondOpentime;
        @SerializedName("tuesday_second_closetime")
        @Expose
        public String tuesdaySecondClosetime;
        @SerializedName("wednesday_second_opentime")
        @Expose
        public String wednesdaySecondOpentime;
        @SerializedName("wednesday_second_closetime")
        @Expose
        public String wednesdaySecondClosetime;
        @SerializedName("thursday_second_opentime")
        @Expose
        public String thursdaySecondOpentime;
        @SerializedName("thursday_second_closetime")
        @Expose
        public String thursdaySecondClosetime;
        @SerializedName("friday_second_opentime")
        @Expose
        public String fridaySecondOpentime;
        @SerializedName("friday_second_closetime")
        @Expose
        public String fridaySecondClosetime;
        @SerializedName("saturday_second_opentime")
        @Expose
        public String saturdaySecondOpentime;
        @SerializedName("saturday_second_closetime")
        @Expose
        public String saturdaySecondClosetime;
        @SerializedName("sunday_second_opentime")
        @Expose
        public String sundaySecondOpentime;
        @SerializedName("sunday_second_closetime")
        @Expose
        public String sundaySecondClosetime;
        @SerializedName("restaurant_cuisine")
        @Expose
        public String restaurantCuisine;
        @SerializedName("restaurant_booktable")
        @Expose
        public String restaurantBooktable;
        @SerializedName("booking_start")
        @Expose
        public Integer bookingStart;
        @SerializedName("booking_end")
        @Expose
        public Integer bookingEnd;
        @SerializedName("map_mode")
        @Expose
        public String mapMode;
        @SerializedName("restaurant_delivery")
        @Expose
        public String restaurantDelivery;
        @SerializedName("restaurant_dispatch")
        @Expose
        public String restaurantDispatch;
        @SerializedName("restaurant_pickup")
        @Expose
        public String restaurantPickup;
        @SerializedName("restaurant_visibility")
        @Expose
        public String restaurantVisibility;
        @SerializedName("working_time")
        @Expose
        public String workingTime;
        @SerializedName("close")
        @Expose
        public String close;
        /**
         * The tax, commission and service-charge fields are boxed Integers. They are null when
         * their key is missing, and unboxing null into an int throws NullPointerException.
         */
        @SerializedName("restaurant_tax")
        @Expose
        public Integer restaurantTax;
        @SerializedName("restaurant_commission")
        @Expose
        public Integer restaurantCommission;
        @SerializedName("servicecharge_delivery")
        @Expose
        public Integer servicechargeDelivery;
        @SerializedName("servicecharge_picked")
        @Expose
        public Integer servicechargePicked;
        @SerializedName("service_charge_type")
        @Expose
        public Integer serviceChargeType;
        @SerializedName("email_order")
        @Expose
        public String emailOrder;
        @SerializedName("online_order")
        @Expose
        public String onlineOrder;

        /**
         * Float, unlike the Integer service-charge fields above, so fractional values survive
         * parsing. Because Float is binary floating point, a value like 0.1 is held only
         * approximately, and repeated sums can drift slightly.
         */
        @SerializedName("service_charge")
        @Expose
        public Float serviceCharge;
        /**
         * The = null initializer matches the field default. Gson builds an ArrayList for a JSON
         * array and gives an empty list for []. It leaves null for JSON null or a missing key, so
         * callers need both a null check and an empty check.
         */
        @SerializedName("restaurant_payments")
        @Expose
        public List<RestaurantPayment> restaurantPayments = null;
        @SerializedName("payment_plan")
        @Expose
        public Integer paymentPlan;
        @SerializedName("invoice_period")
        @Expose
        public String invoicePeriod;
        @SerializedName("delete_status")
        @Expose
        public String deleteStatus;
        @SerializedName("created")
        @Expose
        public String created;
        @SerializedName("modified")
        @Expose
        public String modified;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("food_rating")
        @Expose
        public String foodRating;
        @SerializedName("estimate_time")
        @Expose
        public String estimateTime;
        @SerializedName("pickup_estimate_time")
        @Expose
        public String pickupEstimateTime;
        @SerializedName("driver_tip")
        @Expose
        public Integer driverTip;
        @SerializedName("location_id")
        @Expose
        public Integer locationId;

        @SerializedName("response_status")
        @Expose
        public String responseStatus;

        @SerializedName("stripe_descriptor")
        @Expose
        public String stripeDescriptor;

        @SerializedName("stripe_description")
        @Expose
        public String stripeDescription;

        @SerializedName("apple_login")
        @Expose
        public String appleLogin;

        @SerializedName("facebook_login")
        @Expose
        public String facebookLogin;

        @SerializedName("google_login")
        @Expose
        public String googleLogin;

        @SerializedName("twitter_login")
        @Expose
        public String twitterLogin;
        @SerializedName("is_featured")
        @Expose
        public String isFeatured;

        @SerializedName("is_logged")
        @Expose
        public String isLogged;

        /**
         * "new" is a Java keyword and cannot be a field name, so this underscore-prefixed field is
         * bound to that JSON key through the annotation.
         */
        @SerializedName("new")
        @Expose
        public String _new;
        /**
         * The key starts with a capital C, and because matching is case-sensitive, a response
         * sending "cuisines" leaves this list null. It follows the same null and empty rules as
         * restaurantPayments.
         */
        @SerializedName("Cuisines")
        @Expose
        public List<Cuisine> cuisines = null;

        @SerializedName("fb_page_id")
        @Expose
        public String fbPageId;

        @SerializedName("reward_option")
        @Expose
        public String rewardOption;
        @SerializedName("notification_status")
        @Expose
        public String notificationStatus;
        @SerializedName("checkout_message")
        @Expose
        public String checkoutMessage;

        @SerializedName("plan_name")
        @Expose
        public String planName;

    }

    /**
     * Each element of restaurantPayments links the restaurant to one payment method. The android,
     * ios and payment status strings are separate values, and nothing here combines them. A caller
     * deciding whether a method is usable picks which ones to test.
     */
    public class RestaurantPayment implements Serializable {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("restaurant_id")
        @Expose
        public Integer restaurantId;
        @SerializedName("payment_id")
        @Expose
        public Integer paymentId;
        /**
         * These status flags are Strings, while PaymentMethod.status is an Integer. Comparing a
         * status here with one there needs a conversion first.
         */
        @SerializedName("android_status")
        @Expose
        public String androidStatus;
        @SerializedName("ios_status")
        @Expose
        public String iosStatus;
        @SerializedName("payment_status")
        @Expose
        public String paymentStatus;
        @SerializedName("created")
        @Expose
        public String created;
        @SerializedName("modified")
        @Expose
        public String modified;
        /**
         * Null when the entry has no payment_method object, so check it before reading its name or
         * image.
         */
        @SerializedName("payment_method")
        @Expose
        public PaymentMethod paymentMethod;

    }


    /**
     * Element type of the Cuisines list. Like the other nested classes it is an inner class, so
     * serializing it also writes its enclosing RestaurantInfo.
     */
    public class Cuisine implements Serializable {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("cuisine_name")
        @Expose
        public String cuisineName;
        @SerializedName("cuisine_image")
        @Expose
        public String cuisineImage;
        @SerializedName("cuisine_seo")
        @Expose
        public String cuisineSeo;
        /**
         * status and deleteStatus are both kept as raw text. This class does no filtering, so a
         * cuisine with any value in them still appears in the list.
         */
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("delete_status")
        @Expose
        public String deleteStatus;
        @SerializedName("created")
        @Expose
        public String created;
        @SerializedName("modified")
        @Expose
        public String modified;
    }


    /**
     * Describes one payment method and is reached only through RestaurantPayment.paymentMethod.
     * Its field types differ from the sibling classes, as noted on status and created.
     */
    public class PaymentMethod implements Serializable {

        @SerializedName("id")
        @Expose
        public Integer id;

        @SerializedName("payment_method_name")
        @Expose
        public String paymentMethodName;

        @SerializedName("payment_method_image")
        @Expose
        public String paymentMethodImage;

        /**
         * Integer here, whereas every other status field in this file is a String. A quoted number
         * such as "1" still reads as 1, but a non-numeric string throws during parsing.
         */
        @SerializedName("status")
        @Expose
        public Integer status;

        /**
         * Typed as Object, so Gson picks the runtime type from the JSON value. A string becomes a
         * String, a number becomes a Double (5 becomes 5.0), an object becomes a Map and an array
         * becomes a List. Callers must check the type before casting.
         */
        @SerializedName("created")
        @Expose
        public Object created;

        @SerializedName("modified")
        @Expose
        public String modified;

    }
}
