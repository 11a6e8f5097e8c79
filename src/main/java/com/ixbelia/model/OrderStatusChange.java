package com.ixbelia.model;

/**
 * The reply to an order status change: the server's message.
 */
public class OrderStatusChange {

    String message;

    public String getMessage() { return message; }
}
