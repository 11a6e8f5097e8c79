/*
 * Keeps the host environment and the per-country rules in static fields that Init fills, then
 * forwards each getter to one of them. Init must run first: before it, every getter that reads
 * m_env or m_pci throws NullPointerException. Init also makes sure an installation GUID exists in
 * shared preferences, which it reads through the environment's context.
 */
package com.paypal.android.instrumentation.base;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.paypal.android.instrumentation.base.domain.Country;
import com.paypal.android.instrumentation.base.util.CurrencyUtil;
import com.paypal.android.instrumentation.base.util.SharedPreferenceUtil;

import java.util.Currency;
import java.util.UUID;

/**
 * Static access to the library environment and per-country settings.
 */
public class Core {

	/**
	 * Not instantiable.
	 */
	private Core() {
	}

	// Logging
	private static final String LOG_TAG = "Core";

	// static members
	private static PerCountryInterface m_pci;
	private static CoreEnvironment m_env;

	public static void Init(Application app, CoreEnvironment env,
			PerCountryInterface pci, String apiServer) {
		m_env = env;
		m_pci = pci;
		// Must follow the m_env assignment, because the GUID lookup gets its Context through
		// m_env.
		setup_install_guid();
	}

	private static final String INSTALL_GUID = "InstallationGUID";

	private static void setup_install_guid() {
		// A GUID is generated only when none is stored, so later Init calls keep the first value.
		if (getInstallationGUID() == null) {
			String guid = UUID.randomUUID().toString();
			SharedPreferenceUtil.setPreference(Core.getContext(), INSTALL_GUID,
					guid);
		}
	}

	/**
	 * Returns the installation GUID. This value is generated once, when none
	 * is stored yet, and is kept in the shared preferences for later use.
	 * 
	 * @return Installation GUID
	 */
	public static String getInstallationGUID() {
		return SharedPreferenceUtil.getStringPreference(Core.getContext(),
				INSTALL_GUID, null);
	}

	public static PerCountryInterface getPerCountryInterface() {
		return m_pci;
	}

	public static String getVersion() {
		return m_env.getVersion();
	}

	public static void setForceUpgradeOnNextMEPDI(boolean bForceUpgrade) {
		m_env.setForceUpgradeOnNextMEPDI(bForceUpgrade);
	}

	public static Context getContext() {
		return m_env.getContext();
	}

	public static Currency getDefaultCurrency() {
		return m_pci.getCurrencyForCountry(getCurrentCountry());
	}

	public static Country getCurrentCountry() {
		return m_pci.getDefaultCountry();
	}

	/**
	 * The code comes from CurrencyUtil, using the default country's code, rather than from
	 * getDefaultCurrency.
	 */
	public static String getCurrentCurrencyCode() {
		return CurrencyUtil.getCurrencyCodeForCountry(m_pci.getDefaultCountry()
				.getCode());
	}

	public static String getPhonesPhoneNumber(Country country) {
		TelephonyManager telephonyManager = (TelephonyManager) Core.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phone = telephonyManager.getLine1Number();
		if (phone != null) {
			String prefix = m_pci.getDialingPrefix(country);
			// Example: a line number "+15551234567" with prefix "+1" becomes "5551234567". A null
			// prefix or a number that does not start with it is returned unchanged, and a null
			// line number returns null.
			if (prefix != null && phone.startsWith(prefix))
				phone = phone.substring(prefix.length());
		}
		return phone;
	}
	
	public static String getPrefsFile(){
		return m_env.getPrefsFile();
	}
	
	public static boolean isDebug(){
		return m_env.isDebug();
	}

}
