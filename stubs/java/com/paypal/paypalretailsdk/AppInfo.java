// Stand-in for the PayPal Retail SDK (com.paypal.paypalretailsdk, not served): the app's name, version and build.
package com.paypal.paypalretailsdk;

public class AppInfo {
    final String name, version, build;

    public AppInfo(String name, String version, String build) {
        this.name = name;
        this.version = version;
        this.build = build;
    }
}
