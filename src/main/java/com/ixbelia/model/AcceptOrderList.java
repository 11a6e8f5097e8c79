/*
 * Wrapper holding AcceptOrderDetails entries in the public list orderdetail.
 */
package com.ixbelia.model;

import java.util.ArrayList;

public class AcceptOrderList {
    public ArrayList<AcceptOrderDetails> orderdetail;
}
