/*
 * Supplies the context, version, preferences file name and debug flag that Core forwards to its
 * callers.
 */
package com.paypal.android.instrumentation.base;

import android.content.Context;

public interface CoreEnvironment {

	boolean getForceUpgradeOnNextMEPDI();

	String getVersion();

	void setForceUpgradeOnNextMEPDI(boolean forceUpgrade);

	String getVersionShort();

	Context getContext();
	
	String getPrefsFile();
	
	boolean isDebug();

}
