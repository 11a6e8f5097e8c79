/*
 * Declares the per-country rules that Core delegates to: Core reads the default country, its
 * currency and its dialing prefix from whichever implementation Init received.
 */
package com.paypal.android.instrumentation.base;

import com.paypal.android.instrumentation.base.domain.Country;

import java.util.Currency;
import java.util.Locale;

public interface PerCountryInterface {

	Country getDefaultCountry();

	/**
	 * Core treats a null result as no prefix and strips the returned prefix only when the phone
	 * number starts with it.
	 */
	String getDialingPrefix(Country country);

	Currency getCurrencyForCountry(Country country);

	String getLocalizedCountryName(final Country country);

	Locale getLocaleForCountry(final Country country);

	String produceServerAcceptablePerferredLanguageCode(Country country);

	boolean isCommercialCountry(Country country);

	boolean supportsPromotionalOptIn(Country country);

	boolean supportsAccountCreation(Country country);

	boolean isEUMember(Country country);

	boolean isNonFullMobileCountry(Country country);

	String stripDialingPrefix(Country country, String phoneNumber);

	boolean isSupportedCountry(String ccDefault);

	String extractCountryCodeFromPhoneNumber(String phoneNumber);

	String getPhoneNumberRemovingCountryCode(String phoneNumber, String forceCcCode);

}
