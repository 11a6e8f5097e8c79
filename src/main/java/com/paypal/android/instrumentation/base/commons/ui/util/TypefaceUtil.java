/*
 * Finds a font asset name in a view's XML attributes, a theme or a styled attribute array, then
 * loads that file from the assets "fonts" folder and applies it to a TextView. Lookups return null
 * when nothing is found. setTypeface leaves the view unchanged when the name is empty or no asset
 * has that exact name.
 */
package com.paypal.android.instrumentation.base.commons.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.paypal.android.instrumentation.base.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtil {
	/**
	 * Created fonts, keyed by asset file name; the map is static, so every caller shares it.
	 */
	private static final Map<String, Typeface> s_loadedTypeface = new HashMap<String, Typeface>();

	/**
	 * The attribute's resource entry name is used as the XML attribute name, with no namespace. A
	 * reference value is resolved to its string; otherwise the raw text is returned. The result is
	 * null for -1, a null set or an unknown id.
	 */
	public static String getTypefaceFromView(Context context, AttributeSet set, int viewAttr) {
		if ((-1 == viewAttr) || (null == set)) {
			return null;
		}

		final String attribute;
		try {
			attribute = context.getResources().getResourceEntryName(viewAttr);
		}
		catch (Resources.NotFoundException e) {
			return null;
		}
		
		String typefaceName = null;
		// -1 is the default when the attribute is absent or not a reference, so only a positive
		// value is treated as a string resource id.
		final int resourceId = set.getAttributeResourceValue(null, attribute, -1);
		if (resourceId > 0) {
			typefaceName = context.getString(resourceId);
		}
		else {
			typefaceName = set.getAttributeValue(null, attribute);
		}
		
		return typefaceName;
	}

	public static String getTypefaceFromTheme(Context context, int theme, int viewAttr) {
		if ((-1 == viewAttr) || (-1 == theme)) {
			return null;
		}
		
		Resources.Theme contextTheme = context.getTheme();

		TypedValue typedvalueattr = new TypedValue();
		// theme is an attribute that the context theme resolves to a style resource; index 0 of
		// the array obtained below holds viewAttr's value in that style.
		contextTheme.resolveAttribute(theme, typedvalueattr, true);

		String typefaceName = null;

		TypedArray typedarray = contextTheme.obtainStyledAttributes(typedvalueattr.resourceId, new int[] {viewAttr});
		try {
			typefaceName = typedarray.getString(0);
		}
		catch (Exception ex) {
			// Do nothing, and return null
		}
		finally {
			typedarray.recycle();
		}

		return typefaceName;
	}

	/**
	 * Reads index 0 and recycles the passed array, so the caller must not use it afterwards. An
	 * empty name becomes null.
	 */
	public static String getTypefaceFromStyle(TypedArray typedArray, int[] styleable) {
		if ((null == styleable) || (null == typedArray)) {
			return null;
		}

		String typefaceName = null;
		try {
			typefaceName = typedArray.getString(0);
			if (TextUtils.isEmpty(typefaceName)) {
				typefaceName = null;
			}
		}
		catch (Exception ex) {
			// Do nothing
		}
		finally {
			typedArray.recycle();
		}
		
		return typefaceName;
	}

	public static void setTypeface(Context context, TextView textView, String typefaceName) {
		Typeface tf = loadTypeface(context, typefaceName);
		if (tf != null) {
			textView.setTypeface(tf);
		}
	}

	private static Typeface loadTypeface(Context context, String typefaceName) {
		if (StringUtils.isEmpty(typefaceName)) {
			return null;
		}

		// On a miss, the "fonts" listing is checked first, so a name such as "A.ttf" is only
		// loaded from "fonts/A.ttf" if the listing holds it. Any Throwable returns null and caches
		// nothing.
		Typeface tf = s_loadedTypeface.get(typefaceName);
		if (tf == null) {
			AssetManager am = context.getAssets();

			try {
				final String fonts = "fonts";
				String[] fontList = am.list(fonts);
				
				if (typefaceExists(fontList, typefaceName)) {
					final String typefacePath = fonts + "/%s";
					tf = Typeface.createFromAsset(am, String.format(typefacePath, typefaceName));
				}
			}
			catch (Throwable e) {
				return null;
			}
		}
		if (tf != null) {
			s_loadedTypeface.put(typefaceName, tf);
		}
		return tf;
	}

	/**
	 * Matching is exact and case-sensitive on the file name; a null listing counts as not found.
	 */
	private static boolean typefaceExists(String[] fontList, String typefaceName) {
		boolean typefaceFound = false;
		
		if (null != fontList) {
			for (String font : fontList) {
				if (typefaceName.equals(font)) {
					typefaceFound = true;
					break;
				}
			}
		}

		return typefaceFound;
	}

}
