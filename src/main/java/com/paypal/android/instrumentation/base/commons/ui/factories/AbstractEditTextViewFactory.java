/*
 * Supplies an EditText-specific TextWatcher for factories that attach a StringFormatter to a text
 * field. handleFormatter in AbstractTextViewFactory calls the overridden buildWatcher, so
 * subclasses get this watcher. It reformats on either onTextChanged or afterTextChanged, writes
 * the result back with setText and moves the cursor to the end.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;

public abstract class AbstractEditTextViewFactory extends AbstractTextViewFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    protected TextWatcher buildWatcher(TextView component, StringFormatter converter, FormatterType type) {
        return new ValueWatcher(component, converter, type);
    }

    private class ValueWatcher implements TextWatcher {
        private final FormatterType _type;
        private final StringFormatter _converter;
        private final EditText _textView;
        private boolean _isConverterCallback;

        public ValueWatcher(TextView component, StringFormatter converter, FormatterType type) {
            this._type = type;
            this._converter = converter;
            // The cast requires the component to be an EditText; any other TextView makes this
            // constructor throw ClassCastException.
            this._textView = (EditText) component;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ( _type.equals(FormatterType.onTextChanged)) {
                handleTextEvent(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ( _type.equals(FormatterType.afterTextChanged)) {
                handleTextEvent(s.toString());
            }
        }

        private void handleTextEvent(String eventText) {
            // setText below fires this watcher again, and the flag turns that nested call into a
            // no-op so formatting does not recurse.
            if ( ! _isConverterCallback ) {
                _isConverterCallback = true;

                // Format it
                String modifiedText = _converter.format(eventText);

                _textView.setText(modifiedText);
                // Puts the cursor after the last formatted character; for a result of "12.50" that
                // is index 5.
                _textView.setSelection(modifiedText.length());
                _isConverterCallback = false;

                // Runs after the flag is cleared, so any text change made from onFormatComplete is
                // formatted again.
                _converter.onFormatComplete(modifiedText);
            }
        }
    }

}
