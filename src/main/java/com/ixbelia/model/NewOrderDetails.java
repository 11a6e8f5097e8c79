/*
 * Holds one pending order as Gson reads it from the server's pending list, mapping the server's
 * keys onto differently named fields; every value stays a string, and the class only stores and
 * returns them.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

/**
 * One order of the "pendinglist" reply: the server's "id" is the order id and its "orderId" the
 * order number shown to the restaurant.
 */
public class NewOrderDetails {

    @SerializedName("id")
    String orderID;
    @SerializedName("orderId")
    String orderNumber;
    @SerializedName("name")
    String cusName;
    @SerializedName("date")
    String orderDate;
    @SerializedName("orderType")
    String orderType;
    /**
     * The reply key here is "phonenumber", unlike the "phone" field of the other order models; if
     * the key does not match, Gson leaves cusMoblie null rather than failing the parse.
     */
    @SerializedName("phonenumber")
    String cusMoblie;
    @SerializedName("deliverytime")
    String timeSolt;
    @SerializedName("totalAmount")
    String totalAmount;
    @SerializedName("paymentMethod")
    String paymentMethod;
    @SerializedName("paymentType")
    String paymentType;

    /**
     * BackgroundSoundService adds this value to its seen set to decide whether an order is new, so
     * two orders with the same id count as one, and a null id also counts as a single entry.
     */
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public String getCusName() { return cusName; }
    public void setCusName(String cusName) { this.cusName = cusName; }
    public String getOrderDate() { return orderDate; }
    public void setOrderDate(String orderDate) { this.orderDate = orderDate; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public String getCusMoblie() { return cusMoblie; }
    public void setCusMoblie(String cusMoblie) { this.cusMoblie = cusMoblie; }
    public String getTimeSolt() { return timeSolt; }
    public void setTimeSolt(String timeSolt) { this.timeSolt = timeSolt; }
    public String getTotalAmount() { return totalAmount; }
    public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
}
