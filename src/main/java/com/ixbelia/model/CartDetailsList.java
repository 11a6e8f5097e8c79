/*
 * Wrapper whose package-private list productdetail holds CartDetails entries.
 */
package com.ixbelia.model;

import java.util.ArrayList;

public class CartDetailsList {

    ArrayList<CartDetails> productdetail;
}
