/*
 * Carries one delivered order as plain strings, set and read only through its accessors; it does
 * no parsing, checking or formatting, so every value, amounts and times included, stays exactly as
 * it was set.
 */
package com.ixbelia.model;

/**
 * One finished order of the "deliverList" reply, as the delivered-orders list shows it.
 */
public class DeliveryOrderDetails {

    /**
     * Every field is package-private text, including totalAmount and deliverytime, so anything
     * that sums amounts or sorts by time must parse them first; a field never set stays null, and
     * its getter returns that null unchanged.
     */
    String orderId, orderNumber, status, username, phone, date, orderType, deliverytime, deriverId, deriverName,
            totalAmount, paymentMethod, paymentType;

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
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public String getDeliverytime() { return deliverytime; }
    public void setDeliverytime(String deliverytime) { this.deliverytime = deliverytime; }
    public void setDeriverId(String deriverId) { this.deriverId = deriverId; }
    public String getDeriverName() { return deriverName; }
    public void setDeriverName(String deriverName) { this.deriverName = deriverName; }
    /**
     * Returns the amount as the text it was set with, with no rounding and no currency sign added.
     */
    public String getTotalAmount() { return totalAmount; }
    public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
    public void setPaymentMethod(String paymentMethod) { this.paymentMethod = paymentMethod; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
}
