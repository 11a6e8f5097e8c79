/*
 * Wrapper holding CompleteOrders entries in the public list orderDetail.
 */
package com.ixbelia.model;

import java.util.ArrayList;

public class CompleteOrderList {

    public ArrayList<CompleteOrders> orderDetail;
}
