/*
 * Holds one accepted order as strings, filled either by Gson from the accepted-orders reply or
 * field by field through its setters from a local table row; apart from the two renamed keys, each
 * field takes the reply key of its own name.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

/**
 * One accepted order, from the "acceptList" reply or a row of the local orderlist table; the
 * server's "id" is the order id and its "orderId" the order number.
 */
public class ProcessingOrderDetails {

    /**
     * Only this field and the next are renamed: the reply's "id" lands in orderId and its
     * "orderId" in orderNumber, the same swap of names as in the pending-order model.
     */
    @SerializedName("id")
    String orderId;
    @SerializedName("orderId")
    String orderNumber;
    String status, username, phone, date, orderType, deliverytime, deriverId, deriverName, totalAmount, paymentMethod,
            paymentType, storeLat, storeLong, customerLat, customerLong;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrderNumber() { return orderNumber; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setDate(String date) { this.date = date; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public String getDeliverytime() { return deliverytime; }
    public void setDeliverytime(String deliverytime) { this.deliverytime = deliverytime; }
    public void setDeriverId(String deriverId) { this.deriverId = deriverId; }
    public void setDeriverName(String deriverName) { this.deriverName = deriverName; }
    public String getTotalAmount() { return totalAmount; }
    public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
    /**
     * Coordinates stay text; OrderTracking parses such values with Double.parseDouble and shows
     * "-" for the distance when one is missing or not a number.
     */
    public String getStoreLat() { return storeLat; }
    public void setStoreLat(String storeLat) { this.storeLat = storeLat; }
    public String getStoreLong() { return storeLong; }
    public void setStoreLong(String storeLong) { this.storeLong = storeLong; }
    public String getCustomerLat() { return customerLat; }
    public void setCustomerLat(String customerLat) { this.customerLat = customerLat; }
    public String getCustomerLong() { return customerLong; }
    public void setCustomerLong(String customerLong) { this.customerLong = customerLong; }
}
