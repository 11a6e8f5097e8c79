package com.paypal.instrumentation.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>AbstractEvent</h1>
 * <p>
 * It contains Map for storing specific key-value pair map of Event, its implement {@link ReportingEvent} interface.
 *
 */
public abstract class AbstractEvent implements ReportingEvent
{

	/**
	 * Key under which each event's page identifier is stored in its parameter map.
	 */
	public static final String PAGE = "page";
	public static final String COMPONENT_SEPARATOR = ":";
	/**
	 * The map is never replaced, so every caller of getParameters shares this one instance.
	 */
	private Map<String, String> _params = new HashMap<String, String>();

	@Override
	public Map<String, String> getParameters()
	{
		// Returns the live map, not a copy, so subclasses add to it in place.
		return _params;
	}

	public void setCustomParameters(Map<String, String> customParameters)
	{
		if (customParameters != null)
		{
			// Merged into the existing entries; a later call overwrites equal keys and null is
			// ignored.
			this._params.putAll(customParameters);
		}
	}

}
