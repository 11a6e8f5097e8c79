/*
 * Wrapper holding NewOrderDetails entries in the public list pendinglist.
 */
package com.ixbelia.model;

import java.util.ArrayList;

public class NewOrderList {

    public ArrayList<NewOrderDetails> pendinglist;
}
