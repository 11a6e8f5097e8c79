/*
 * Gson data model for one accepted order's details. @SerializedName maps the JSON keys to fields,
 * and getters and setters expose those fields to the app. Almost every value, including amounts
 * and percentages, is kept as a String, so callers parse numbers themselves. The driver tip alone
 * is a boxed Integer with an unboxing getter, and the line items arrive as a CartDetails list.
 */
package com.ixbelia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcceptOrderDetails {

    @SerializedName("ref_number")
    String orderNo;

    @SerializedName("driver_tip")
    @Expose
    public Integer driverTip;

    @SerializedName("name")
    String cusName;

    @SerializedName("address")
    String cusAddress;

    @SerializedName("mail")
    String cusEmail;

    @SerializedName("phone")
    String cusMobile;

    /**
     * Money values such as sub_tot, tax, delivery, offer and grand_tot are kept as the strings
     * sent, so any arithmetic needs parsing first.
     */
    @SerializedName("sub_tot")
    String subTotal;

    @SerializedName("tax")
    String taxValue;

    @SerializedName("delivery")
    String deliveryCharge;

    @SerializedName("Distancevalue")
    String deliveryDistance;

    /**
     * The key paymentStatus fills the field paymentType, while the key payment_type further down
     * fills paymentStatus; getter names follow the fields, not the keys.
     */
    @SerializedName("paymentStatus")
    String paymentType;

    @SerializedName("orderdescrption")
    String instuction;

    @SerializedName("offer")
    String offerAmount;

    @SerializedName("grand_tot")
    String grandTotal;

    /**
     * The key DeliveryTime fills timeSolt.
     */
    @SerializedName("DeliveryTime")
    String timeSolt;

    @SerializedName("payment_type")
    String paymentStatus;

    @SerializedName("tipAmount")
    String tipAmount;


    /**
     * The key taxPercentage fills tax_percentage, read through getTax_percentage.
     */
    @SerializedName("taxPercentage")
    String tax_percentage;

    @SerializedName("orderType")
    String orderType;

    @SerializedName("offerPercentage")
    String offerPercentage;

    @SerializedName("voucherCode")
    String voucherCode;

    @SerializedName("voucherPercentage")
    String voucherPercentage;

    @SerializedName("voucherAmount")
    String voucherAmount;

    @SerializedName("DeliveryDate")
    String DeliveryDate;

    @SerializedName("doorNo")
    String doorNo;


    @SerializedName("assoonas")
    String assoonas;

    @SerializedName("rewardOfferPercentage")
    String rewardOfferPercentage;

    @SerializedName("rewardOffer")
    String rewardOffer;

    @SerializedName("service_charge")
    String service_charge;

    @SerializedName("created")
    String created;

    /**
     * With no annotation, Gson uses the field name productdetail as the key; an absent key leaves
     * the list null.
     */
    public ArrayList<CartDetails> productdetail;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Unboxes driverTip, returning 0 when driver_tip was absent or null.
     */
    public int getDriverTip() {
        return driverTip != null ? driverTip : 0;
    }

    /**
     * Takes a primitive that is autoboxed, so a tip set here is never null.
     */
    public void setDriverTip(int driverTip) {
        this.driverTip = driverTip;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusAddress() {
        return cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public void setCusEmail(String cusEmail) {
        this.cusEmail = cusEmail;
    }

    public String getCusMobile() {
        return cusMobile;
    }

    public void setCusMobile(String cusMobile) {
        this.cusMobile = cusMobile;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryDistance() {
        return deliveryDistance;
    }

    public void setDeliveryDistance(String deliveryDistance) {
        this.deliveryDistance = deliveryDistance;
    }

    /**
     * Holds the value of the paymentStatus key.
     */
    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getInstuction() {
        return instuction;
    }

    public void setInstuction(String instuction) {
        this.instuction = instuction;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public void setOfferAmount(String offerAmount) {
        this.offerAmount = offerAmount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    /**
     * Returns the value read from the DeliveryTime key.
     */
    public String getTimeSolt() {
        return timeSolt;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }

    /**
     * Holds the value of the payment_type key.
     */
    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherPercentage() {
        return voucherPercentage;
    }

    public void setVoucherPercentage(String voucherPercentage) {
        this.voucherPercentage = voucherPercentage;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen here.
     */
    public ArrayList<CartDetails> getProductdetail() {
        return productdetail;
    }

    /**
     * Stores the given list reference as it is, without copying it.
     */
    public void setProductdetail(ArrayList<CartDetails> productdetail) {
        this.productdetail = productdetail;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        // The parameter deliveryDate differs from the field DeliveryDate only in letter case, so
        // no this is needed.
        DeliveryDate = deliveryDate;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public void setDoorNo(String doorNo) {
        this.doorNo = doorNo;
    }

    public String getAssoonas() {
        return assoonas;
    }

    public void setAssoonas(String assoonas) {
        this.assoonas = assoonas;
    }

    public String getRewardOfferPercentage() {
        return rewardOfferPercentage;
    }

    public void setRewardOfferPercentage(String rewardOfferPercentage) {
        this.rewardOfferPercentage = rewardOfferPercentage;
    }

    public String getRewardOffer() {
        return rewardOffer;
    }

    public void setRewardOffer(String rewardOffer) {
        this.rewardOffer = rewardOffer;
    }

    public String getService_charge() {
        return service_charge;
    }

    public void setService_charge(String service_charge) {
        this.service_charge = service_charge;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
