/*
 * Reports a fixed SDK version string and a matching number encoded as major*10000 + minor*100 +
 * patch, so 2.18.1 gives 21801.
 */
package io.mpos.android.platform;

import io.mpos.platform.SdkInformation;

public class SdkInformationImpl implements SdkInformation {

    public SdkInformationImpl() {
    }

    @Override
    public String getVersion() {
        return "2.18.1";
    }

    @Override
    public int getVersionNumber() {
        return 21801;
    }

}
