/*
 * Contract for receiving a string value and supplying a string result.
 */
package com.ixbelia.netUtils;

public interface PrinterCallback {
    public String getResult();
    public void onReturnString(String value);
}
