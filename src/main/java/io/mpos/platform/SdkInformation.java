/*
 * The SDK's version, given both as text and as an integer.
 */
package io.mpos.platform;

public interface SdkInformation {
    String getVersion();
    int getVersionNumber();
}
