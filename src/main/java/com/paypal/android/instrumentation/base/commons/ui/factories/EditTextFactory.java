/*
 * Builds the view for an "EditText" layout tag. When the tag has none of the R.styleable.EditText
 * attributes, it creates a plain android.widget.EditText. Otherwise it creates the
 * components.EditText and wires up, in order, the command binding, click and long-click commands,
 * the text and visibility property bindings, an optional StringFormatter and the update-source
 * trigger, using helpers inherited from AbstractEditTextViewFactory. Both paths end with
 * onAfterCreateComponent, which styles the text view, and then recycle the TypedArray.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.TextComponent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueFormatter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;
import com.paypal.android.instrumentation.base.commons.validation.Assert;
import com.paypal.android.instrumentation.p2pmobile.R;

/**
 * Factory class for {@link android.widget.EditText} and
 * {@link com.paypal.android.instrumentation.base.commons.ui.components.EditText}.
 *
 * @see android.widget.EditText
 * @see com.paypal.android.instrumentation.base.commons.ui.components.EditText
 * @see AutoResizeEditTextFactory
 */
public class EditTextFactory extends AbstractEditTextViewFactory {
    /**
     * ComponentFactoryMapper registers this factory under this key, so it must equal the XML tag
     * name the inflater reports.
     */
    public final static String TAG_NAME = "EditText";

    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext, CommandContext commandContext) {
        // check for attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.EditText);

        // if no custom attribute is specified, return "legacy" EditText
        if (attributes.getIndexCount() == 0) {
            // The plain widget gets no bindings or commands. It still goes through
            // onAfterCreateComponent so that its styling matches the bound variant.
            EditText view = new android.widget.EditText(context, attrs);

            onAfterCreateComponent(view, attrs);

            // Recycling returns the TypedArray to the framework pool. It happens after styling,
            // and the array must not be read once recycled.
            attributes.recycle();

            return view;
        }

        // otherwise return EditText with data binding and command support
        com.paypal.android.instrumentation.base.commons.ui.components.EditText view =
                new com.paypal.android.instrumentation.base.commons.ui.components.EditText(context, attrs);

        // Bindings are attached in a fixed order: the command first, then click handlers, then
        // property bindings, then formatting.
        if (attributes.hasValue(R.styleable.EditText_command)) {
            String methodName = attributes.getString(R.styleable.EditText_command);

            handleCommandBinding(context, methodName, commandContext, attributes, view);
        }

        if (attributes.hasValue(R.styleable.EditText_onClick)) {
            handleClickCommand(
                    context,
                    attributes.getString(R.styleable.EditText_onClick),
                    commandContext,
                    attributes,
                    view
            );
        }

        if (attributes.hasValue(R.styleable.EditText_onLongClick)) {
            handleLongClickCommand(
                    context,
                    attributes.getString(R.styleable.EditText_onLongClick),
                    commandContext,
                    attributes,
                    view
            );
        }

        if (attributes.hasValue(R.styleable.EditText_text)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.EditText_text);
        }

        if (attributes.hasValue(R.styleable.EditText_visibility)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.EditText_visibility);
        }

        // The formatter attribute holds a key, not a class. The key is looked up in the data
        // context, and an unknown key leaves the view without a formatter and raises no error.
        if (attributes.hasValue(R.styleable.EditText_formatter)) {
            String formatterKey = attributes.getString(R.styleable.EditText_formatter);
            Optional<PropertyValueFormatter> valueFormatter = dataContext.getPropertyFormatter(formatterKey);

            if (valueFormatter.hasValue()) {
                // If the formatter registered under the key isn't a StringFormatter, this
                // assertion fails instead of the formatter being skipped.
                Assert.Argument.isValid(
                        valueFormatter.getValue() instanceof StringFormatter,
                        "Invalid PropertyValueFormatter, only StringFormatter is supported!"
                );

                StringFormatter formatter = (StringFormatter) valueFormatter.getValue();
                // No hasValue check guards this read. A formatter without an explicit
                // formatterType therefore gets the fallback 1, which is passed to
                // FormatterType.getFormatterType.
                int formatterType =
                        attributes.getInteger(
                                R.styleable.EditText_formatterType,
                                1);

                handleFormatter(view, formatter, AbstractTextViewFactory.FormatterType.getFormatterType(formatterType));
            }
        }

        // setUpdateSourceTrigger is called only when the attribute is present. Without it, the
        // view keeps whatever trigger it already had.
        if (attributes.hasValue(R.styleable.EditText_updatedSourceTrigger)) {
            int updatedSourceTrigger = attributes.getInteger(
                    R.styleable.EditText_updatedSourceTrigger,
                    1
            );

            view.setUpdateSourceTrigger(TextComponent.UpdateSourceTrigger.getUpdateSourceTrigger(updatedSourceTrigger));
        }

        // This runs after every binding and formatter is in place, which matches the interface
        // contract that the hook follows binding processing.
        onAfterCreateComponent(view, attrs);

        // Recycled only after all reads. onAfterCreateComponent obtains its own TypedArray, so it
        // doesn't depend on this one.
        attributes.recycle();

        return view;
    }

    /**
     * Perform additional initialization actions on the created object.
     */
    @Override
    public void onAfterCreateComponent(View view, AttributeSet attributeSet) {
        // The parent's step runs first, so the edit-text styling below is applied on top of
        // whatever that step sets.
        super.onAfterCreateComponent(view, attributeSet);

        // Views that aren't an android.widget.EditText get only the parent's step.
        if (view instanceof android.widget.EditText) {
            Context context = view.getContext();

            // supported custom attributes
            TypedArray customAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.EditText);

            // default attributes to fall back in case that
            // they are not in the attribute set
            int defStyleAttr = android.R.attr.editTextStyle;
            int defStyleRes = R.attr.typeface;

            // The view is cast to TextView for stylize. stylize receives both the raw attribute
            // set and the custom attributes already resolved from it, together with the two
            // fallback values above.
            stylize(context, attributeSet, customAttributes, (TextView) view, defStyleAttr, defStyleRes);
        }
    }
}
