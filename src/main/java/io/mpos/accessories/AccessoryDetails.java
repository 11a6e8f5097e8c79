/*
 * Identity and version strings an accessory reports about itself.
 */
package io.mpos.accessories;

public interface AccessoryDetails {
    String getSerialNumber();
    String getOsVersion();
    String getSoftwareVersion();
    String getType();
}
