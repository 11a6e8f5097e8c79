package com.ixbelia.model;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of an order ("productdetail"): name, quantity, line total, add-ons and the
 * customer's instruction for it.
 */
public class CartDetails {

    @SerializedName("menu_name")
    String menuName;
    @SerializedName("quantity")
    String quantity;
    @SerializedName("total_price")
    String totalPrice;
    @SerializedName("subaddons_name")
    String subaddonsName;
    @SerializedName("instruction")
    String instruction;

    public String getMenuName() { return menuName; }
    public String getQuantity() { return quantity; }
    public String getTotalPrice() { return totalPrice; }
    public String getSubaddonsName() { return subaddonsName; }
    public String getInstruction() { return instruction; }
}
