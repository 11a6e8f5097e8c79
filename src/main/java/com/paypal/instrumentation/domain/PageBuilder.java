/*
 * Builds Page events whose identity is a name plus an optional parent, from which a three-part,
 * colon-separated full page name is derived on each call. getParameters turns that name and the
 * shared static platform string into the event's page keys, then merges in the page's additional
 * info. Additional info comes from a fixed map or, when an Action is set, from that Action invoked
 * with null on each read.
 */
package com.paypal.instrumentation.domain;

import com.paypal.android.instrumentation.base.commons.lang.Action;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageBuilder
{
	private Page _parent;
	private String _name;
	private Action<Map<String, String>, Void> _additionalInfoEvaluator;
	private Map<String, String> _additionalInfo = new HashMap<String, String>();
	private static String s_platform;

	public static void setPlatform(String platform)
	{
		PageBuilder.s_platform = platform;
	}

	public PageBuilder setParent(Page page)
	{
		_parent = page;
		return this;
	}

	public PageBuilder setName(String name)
	{
		_name = name;
		return this;
	}

	public PageBuilder setAdditionalInfoEvaluator(
			Action<Map<String, String>, Void> additionalInfoEvaluator)
	{
		this._additionalInfoEvaluator = additionalInfoEvaluator;
		return this;
	}

	public Page create()
	{
		// The builder's own map is passed in, so pages created by the same builder share one
		// additional-info map.
		return new PageImpl(this._parent, _name, _additionalInfo, _additionalInfoEvaluator);
	}

	static class PageImpl extends AbstractEvent implements Page
	{
		private Page _parent;
		private String _name;
		private Map<String, String> _additionalInfo = Collections.emptyMap();
		private final Action<Map<String, String>, Void> _additionalInfoEvaluator;

		PageImpl(Page parent, String name, Map<String, String> additionalInfo,
				Action<Map<String, String>, Void> additionalInfoEvaluator)
		{

			_parent = parent;
			_name = name;
			_additionalInfo = additionalInfo;
			this._additionalInfoEvaluator = additionalInfoEvaluator;
		}

		@Override
		public Page getParent()
		{
			return _parent;
		}

		@Override
		public boolean hasParent()
		{
			return _parent != null;
		}

		@Override
		public String getFullPageName()
		{
			// Example: root "home" gives "home::", "a" under it gives "home::a", "b" under "a"
			// gives "home:a:b", and "c" under "b" gives "a:b:c", since only two ancestors are
			// read. Renaming an ancestor with setPageName changes the names its descendants
			// compute afterwards.
			if (hasParent())
			{
				if (this._parent.hasParent())
				{
					return this._parent.getParent().getPageName() + COMPONENT_SEPARATOR
							+ this._parent.getPageName() + COMPONENT_SEPARATOR + this._name;
				}
				else
				{
					return this._parent.getPageName() + COMPONENT_SEPARATOR + COMPONENT_SEPARATOR
							+ _name;
				}
			}
			else
			{
				return getPageName() + COMPONENT_SEPARATOR + COMPONENT_SEPARATOR;
			}
		}

		@Override
		public String getPageName()
		{
			return _name;
		}

		@Override
		public Map<String, String> getAdditionalInfo()
		{

			return _additionalInfoEvaluator == null ? _additionalInfo : _additionalInfoEvaluator
					.invoke(null);
		}

		public void setPageName(String name)
		{
			_name = name;
		}

		@Override
		public Map<String, String> getParameters()
		{
			Map<String, String> map = super.getParameters();
			String page = getFullPageName() + COMPONENT_SEPARATOR + s_platform;

			String pgrp = getFullPageName();

			map.put("pgrp", pgrp);
			map.put(PAGE, page);
			map.put("e", "im");
			// Added last, so additional-info entries keyed pgrp, page or e replace the values just
			// set.
			map.putAll(getAdditionalInfo());

			return map;
		}
	}
}
