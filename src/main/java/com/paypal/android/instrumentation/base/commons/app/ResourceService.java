package com.paypal.android.instrumentation.base.commons.app;

import android.graphics.drawable.Drawable;

import com.paypal.android.instrumentation.base.domain.Country;

/**
 * Service that provides resources such as Strings, Colors, and Drawables.
 */
public interface ResourceService {
	/**
	 * Retrieve the String for the specified id.
	 * 
	 * @param resourceId
	 *            id corresponding to the needed resource
	 * @return String for the specified resource id
	 */
	public String getString(int resourceId);

	/**
	 * Retrieve the country-specific String for the specified id.
	 * 
	 * @param resourceId
	 *            id corresponding to the needed resource
	 * @param country
	 *            country for the needed resource
	 * @return is the country specific or default string for given resource id
	 */
	public String getCountrySpecificString(int resourceId, Country country);

	/**
	 * Retrieve the color for the specified id. Color is a format of ARGB with 8
	 * bits per color channel. For example, 0xFF4422FF for a blue-violet color.
	 * 
	 * @param resourceId
	 *            id corresponding to the needed resource
	 * @return color as an 32-bit ARGB color value
	 */
	public int getColor(int resourceId);

	/**
	 * Retrieve the Drawable for the specified id.
	 * 
	 * @param resourceId
	 *            id corresponding to the needed resource
	 * @return Drawable for the specified resource id
	 */
	Drawable getDrawable(int resourceId);
}
