/*
 * Builds Link events that report a click on a named link within a Page. The page and the name can
 * each be a fixed value or an Action. An Action set here is invoked with null on every getPage or
 * getName call and takes precedence over the fixed value. getParameters reads both at call time,
 * together with the static platform string shared by all links.
 */
package com.paypal.instrumentation.domain;

import com.paypal.android.instrumentation.base.commons.lang.Action;

import java.util.Map;

public class LinkBuilder
{
	private Page _page;
	private String _name;
	private Action<Page, Void> _pageEvaluator;
	private Action<String, Void> _nameEvaluator;
	private static String s_platform;

	public static void setPlatform(String platform)
	{
		LinkBuilder.s_platform = platform;
	}

	public LinkBuilder setPage(Page page)
	{
		_page = page;
		return this;
	}

	public LinkBuilder setName(String name)
	{
		_name = name;
		return this;
	}

	public LinkBuilder setPageEvaluator(Action<Page, Void> pageEvaluator)
	{
		this._pageEvaluator = pageEvaluator;
		return this;
	}

	public LinkBuilder setNameEvaluator(Action<String, Void> nameEvaluator)
	{
		this._nameEvaluator = nameEvaluator;
		return this;
	}

	public Link create()
	{
		return new LinkImpl(_page, _name, _nameEvaluator, _pageEvaluator);
	}

	static class LinkImpl extends AbstractEvent implements Link
	{
		private Page _page;
		private String _name;
		private final Action<String, Void> _nameEvaluator;
		private final Action<Page, Void> _pageEvaluator;

		LinkImpl(Page page, String name, Action<String, Void> nameEvaluator,
				Action<Page, Void> pageEvaluator)
		{
			_page = page;
			_name = name;
			_nameEvaluator = nameEvaluator;
			this._pageEvaluator = pageEvaluator;
		}

		@Override
		public Page getPage()
		{
			return _pageEvaluator == null ? _page : this._pageEvaluator.invoke(null);
		}

		@Override
		public String getName()
		{
			return _nameEvaluator == null ? _name : this._nameEvaluator.invoke(null);
		}

		@Override
		public Map<String, String> getParameters()
		{
			Map<String, String> map = super.getParameters();

			// Example: full page name "home::a", platform "p" and name "n" give page "home::a:p",
			// pgln "home::a:p|n", pgrp "home::a" and link "n". getName and getPage run again for
			// each use, so evaluators are invoked several times per call.
			String page = getPage().getFullPageName() + AbstractEvent.COMPONENT_SEPARATOR
					+ s_platform;
			String pgln = page + "|" + getName();

			map.put("link", getName());
			map.put("pgln", pgln);
			map.put("pgrp", getPage().getFullPageName());
			map.put(PAGE, page);
			map.put("e", "cl");

			return map;
		}
	}
}
