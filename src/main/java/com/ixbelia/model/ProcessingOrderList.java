/*
 * Wrapper holding ProcessingOrderDetails entries in the public list acceptList.
 */
package com.ixbelia.model;

import java.util.ArrayList;

public class ProcessingOrderList {

    public ArrayList<ProcessingOrderDetails> acceptList;
}
