/*
 * Static helpers that check and split binding expressions of the form "{@binding/Name}",
 * optionally followed by ", @converter/Name". The property and converter names are extracted with
 * lookbehind patterns.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import com.paypal.android.instrumentation.base.commons.lang.RegexPredicate;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Binding {
	
	static boolean isProperyValid(String text) {
		return new RegexPredicate( "\\{@binding/[A-Za-z_ ]+[,]?[ ]?(\\@converter/[A-Za-z_ ]+)?\\}" ).apply(text);
	}
	
	static boolean isCommandValid(String text) {
		return new RegexPredicate( "\\{@binding/[A-Za-z,_ ]+\\}" ).apply(text);
	}
	
	protected static String getProperty(String bindingText) {
		String result = "";

        Pattern pattern = Pattern.compile("(?<=\\{@binding/)\\w+");
        Matcher matcher = pattern.matcher(bindingText);

        // For "{@binding/amount, @converter/money}" this yields "amount", since \w+ stops at the
        // comma. With no match the result stays an empty string.
        if (matcher.find() ) result = matcher.group(0);//we only want first part

		return result;
	}

    protected static String getConverter(String bindingText) {
        String result = "";

        Pattern pattern = Pattern.compile("(?<=converter/)\\w+");
        Matcher matcher = pattern.matcher(bindingText);

        if (matcher.find() ) result = matcher.group(0);//we only want first part

        return result;
    }
}
