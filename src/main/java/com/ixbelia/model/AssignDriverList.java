/*
 * Wrapper holding AssignDriverDetails entries in the public list driverDetail.
 */
package com.ixbelia.model;

import java.util.ArrayList;

public class AssignDriverList {

    public ArrayList<AssignDriverDetails> driverDetail;
}
