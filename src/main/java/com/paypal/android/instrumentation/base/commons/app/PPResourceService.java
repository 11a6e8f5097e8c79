/*
 * Wraps a Context's Resources to look up strings, colors and drawables by id. It can also read one
 * string under a given country's locale by changing the resource configuration, reading the
 * string, and restoring the original locale.
 */
package com.paypal.android.instrumentation.base.commons.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.paypal.android.instrumentation.base.domain.Country;
import com.paypal.android.instrumentation.base.util.StringUtils;

import java.util.Locale;

/**
 * Default Android implementation of the {@link ResourceService} interface.
 */
public class PPResourceService implements ResourceService {
	private final Context _context;
	private final Resources _resources;

	/**
	 * Creates a new instance.
	 * 
	 * @param context
	 *            activity or application that resources are associated with
	 */
	public PPResourceService(final Context context) {
		_context = context;
		_resources = _context.getResources();
	}

	/** {@inheritDoc} */
	@Override
	public String getString(final int resourceId) {
		return _resources.getString(resourceId);
	}

	/** {@inheritDoc} */
	@Override
	public String getCountrySpecificString(final int resourceId,
			final Country country) {
		// Saves the current locale so it can be put back after the lookup, because the
		// configuration object is changed in place.
		final Configuration configuration = _resources.getConfiguration();
		final Locale locale = configuration.locale;

		configuration.locale = country.getLocale();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        // The current display metrics are passed to updateConfiguration so that only the locale
        // differs from before.
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        
		_resources.updateConfiguration(configuration, displayMetrics);
		final String string = _resources.getString(resourceId);

		// restore to original configuration and return needed string
		configuration.locale = locale;
		_resources.updateConfiguration(configuration, displayMetrics);
		// If the country-specific string is empty, the fallback is the same id read again under
		// the restored locale, for example a text left blank for one country but present in the
		// default resources.
		return StringUtils.defaultIfEmpty(string,
				_resources.getString(resourceId));
	}

	/** {@inheritDoc} */
	@Override
	public int getColor(final int resourceId) {
		return _resources.getColor(resourceId);
	}

	/** {@inheritDoc} */
	@Override
	public Drawable getDrawable(final int resourceId) {
		return _resources.getDrawable(resourceId);
	}
}
