/*
 * Base for text-view factories that applies a typeface and attaches a StringFormatter through a
 * TextWatcher. The typeface comes from the view's attributes, or from the theme when the view
 * names none. handleFormatter gets its watcher from buildWatcher, which subclasses may override.
 * The default watcher here acts only on afterTextChanged and rewrites the Editable in place.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;
import com.paypal.android.instrumentation.base.commons.ui.util.TypefaceUtil;
import com.paypal.android.instrumentation.base.util.StringUtils;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractTextViewFactory extends UIComponentFactory {
    protected enum FormatterType {
        onTextChanged,
        afterTextChanged,
        beforeTextChanged;

        /**
         * Maps attribute integers to constants by declaration order: 0 is onTextChanged, 1 is
         * afterTextChanged and 2 is beforeTextChanged. Any other index makes getFormatterType
         * throw IndexOutOfBoundsException.
         */
        private static List<FormatterType> s_types = Arrays.asList(FormatterType.values());

        public static FormatterType getFormatterType(int index) {
            return s_types.get(index);
        }
    }

	/**
	 * Recycles typed at the end, so the caller must not read from it afterward. A typeface named
	 * on the view wins, and the theme lookup runs only when that name is empty.
	 */
	protected void stylize(Context context, AttributeSet attributeSet, TypedArray typed, TextView textView, int defStyle, int styleableTypeface) {
		// If the view defines the Typeface, use that, otherwise use the Theme value.
		String typefaceName = TypefaceUtil.getTypefaceFromView(context, attributeSet, styleableTypeface);
		if (StringUtils.isNotEmpty(typefaceName)) {
			TypefaceUtil.setTypeface(context, textView, typefaceName);
		} else {
			typefaceName = TypefaceUtil.getTypefaceFromTheme(context, defStyle, styleableTypeface);
			if (StringUtils.isNotEmpty(typefaceName)) {
				TypefaceUtil.setTypeface(context, textView, typefaceName);
			}
		}
		typed.recycle();
	}

    protected void handleFormatter(TextView textView, StringFormatter converter, FormatterType type) {
        // Each call adds another watcher, so calling this twice on one view formats the text twice
        // per change.
        textView.addTextChangedListener(buildWatcher(textView, converter, type));
    }

    protected TextWatcher buildWatcher(TextView textView, StringFormatter converter, FormatterType type) {
        return new ValueWatcher(textView, converter, type);
    }

    private class ValueWatcher implements TextWatcher {
        private final FormatterType _type;
        private final StringFormatter _converter;
        private final TextView _textView;
        private boolean _isConverterCallback;

        public ValueWatcher(TextView textView, StringFormatter converter, FormatterType type) {
            this._type = type;
            this._converter = converter;
            this._textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With onTextChanged or beforeTextChanged this watcher never formats; only the
            // EditText watcher acts on onTextChanged.
            if ( _type.equals(FormatterType.afterTextChanged)) {
                if ( ! _isConverterCallback ) {
                    _isConverterCallback = true;

                    // Format it
                    String modifiedText = _converter.format(s.toString());
                    // clear and insert each fire afterTextChanged again, and the flag set above
                    // makes those nested calls return without formatting.
                    s.clear();
                    s.insert(0, modifiedText);

		    _isConverterCallback = false;

		    _converter.onFormatComplete(modifiedText);
                }
            }
        }
    }

}
