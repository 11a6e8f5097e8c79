/*
 * Gson model of one finished order in the history, mapping the reply's keys onto clearer field
 * names: "id" becomes orderID and "order_id" becomes orderNo, the number shown to people. Totals
 * and dates stay as text. The delivery date can be set but has no getter.
 */
package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

/**
 * One finished (delivered or failed) order of the order history. A reply that leaves out the
 * status or the failure reason gives "", which the lists show as no reason.
 */
public class CompleteOrders {

    @SerializedName("id")
    String orderID;
    @SerializedName("order_id")
    String orderNo;
    @SerializedName("delivered_date")
    String deliveryDate;
    @SerializedName("total")
    String grandTotal;
    @SerializedName("orderType")
    String orderType;
    /**
     * The initial "" survives only when the reply leaves the key out.
     */
    @SerializedName("status")
    String status = "";
    @SerializedName("paymentType")
    String paymentType;
    /**
     * Same as status: the initial "" stands in only when the reply sends no failed_reason key.
     */
    @SerializedName("failed_reason")
    String failedReason = "";

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    public void setDeliveryDate(String deliveryDate) { this.deliveryDate = deliveryDate; }
    public String getGrandTotal() { return grandTotal; }
    public void setGrandTotal(String grandTotal) { this.grandTotal = grandTotal; }
    public String getOrderType() { return orderType; }
    public void setOrderType(String orderType) { this.orderType = orderType; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getPaymentType() { return paymentType; }
    public void setPaymentType(String paymentType) { this.paymentType = paymentType; }
    public String getFailedReason() { return failedReason; }
    public void setFailedReason(String failedReason) { this.failedReason = failedReason; }
}
