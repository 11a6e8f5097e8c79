/*
 * Builds Error events that report an impression for a named item on a Page. create() copies the
 * builder's current fields into an ErrorImpl. getParameters then derives the page keys from the
 * page's full name, the error name and the platform string shared through the static s_platform.
 */
package com.paypal.instrumentation.domain;

import com.paypal.android.instrumentation.base.commons.lang.Action;

import java.util.Map;

public class ErrorBuilder
{
	private Page _page;
	private Action<Page, Void> _pageEvaluator;
	private String _name;
	private Action<String, Void> _nameEvaluator;
	/**
	 * Shared by every builder and error, and read when getParameters runs rather than at create().
	 */
	private static String s_platform;

	public static void setPlatform(String platform)
	{
		s_platform = platform;
	}

	public ErrorBuilder setPage(Page page)
	{
		_page = page;
		return this;
	}

	public ErrorBuilder setName(String name)
	{
		_name = name;
		return this;
	}

	public Error create()
	{
		return new ErrorImpl(_page, _name, _nameEvaluator, _pageEvaluator);
	}

	static class ErrorImpl extends AbstractEvent implements Error
	{
		private Page _page;
		private String _name;
		private final Action<String, Void> _nameEvaluator;
		private final Action<Page, Void> _pageEvaluator;

		ErrorImpl(Page page, String name, Action<String, Void> nameEvaluator,
				Action<Page, Void> pageEvaluator)
		{
			_page = page;
			_name = name;
			_nameEvaluator = nameEvaluator;
			_pageEvaluator = pageEvaluator;
		}

		@Override
		public Page getPage()
		{
			if (_pageEvaluator == null)
			{
				return _page;
			}
			return _pageEvaluator.invoke(null);
		}

		@Override
		public String getName()
		{
			if (_nameEvaluator == null)
			{
				return _name;
			}
			return _nameEvaluator.invoke(null);
		}

		@Override
		public Map<String, String> getParameters()
		{
			Map<String, String> map = super.getParameters();

			// Example: full page name "home::", platform "p" and name "n" give pgrp "home::|n" and
			// page "home:::p|n". The three puts overwrite any custom parameters with these keys on
			// every call.
			String page = getPage().getFullPageName() + COMPONENT_SEPARATOR + s_platform;
			String pgrp = getPage().getFullPageName() + "|" + getName();
			String pn = page + "|" + getName();

			map.put("pgrp", pgrp);
			map.put(PAGE, pn);
			map.put("e", "im");

			return map;
		}
	}
}
