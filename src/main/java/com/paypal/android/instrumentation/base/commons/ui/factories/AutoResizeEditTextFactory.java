/*
 * Builds an AutoResizeEditText from layout attributes, wiring commands, text and visibility
 * bindings, an optional StringFormatter and an update-source trigger. Because it extends
 * AbstractEditTextViewFactory, handleFormatter attaches the EditText watcher, which can format on
 * onTextChanged or afterTextChanged. A single TypedArray is shared by every step and recycled
 * last.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.TextComponent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueFormatter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;
import com.paypal.android.instrumentation.base.commons.ui.components.AutoResizeEditText;
import com.paypal.android.instrumentation.base.commons.validation.Assert;
import com.paypal.android.instrumentation.p2pmobile.R;

public class AutoResizeEditTextFactory extends AbstractEditTextViewFactory {
    public static final String TAG_NAME = "com.paypal.android.instrumentation.base.commons.ui.components.AutoResizeEditText";

    public View createComponent(Context context, AttributeSet attributeSet, DataContext bindingContext, CommandContext commandContext) {
        TypedArray typed = context.obtainStyledAttributes(attributeSet, R.styleable.AutoResizeEditText);
        // With no styleable attributes the field comes back without bindings, formatter or
        // trigger.
        if (typed.getIndexCount() == 0) {
            // No custom attributes found, just return the view.
            typed.recycle();
            return new AutoResizeEditText(context, attributeSet);
        }

        AutoResizeEditText editText = new AutoResizeEditText(context, attributeSet);

        if (typed.hasValue(R.styleable.AutoResizeEditText_command)) {
            String commandName = typed.getString(R.styleable.AutoResizeEditText_command);
            handleCommandBinding(context, commandName, commandContext, typed, editText);
        }

        if (typed.hasValue(R.styleable.AutoResizeEditText_onClick)) {
            String commandName = typed.getString(R.styleable.AutoResizeEditText_onClick);
            handleClickCommand(context, commandName, commandContext, typed, editText);
        }

        if (typed.hasValue(R.styleable.AutoResizeEditText_onLongClick)) {
            String commandName = typed.getString(R.styleable.AutoResizeEditText_onLongClick);
            handleLongClickCommand(context, commandName, commandContext, typed, editText);
        }

        // The text attribute goes through the same property-binding path as visibility, told apart
        // only by its styleable index.
        if (typed.hasValue(R.styleable.AutoResizeEditText_text)) {
            handlePropertyBinding(bindingContext, typed, editText, R.styleable.AutoResizeEditText_text);
        }

        if (typed.hasValue(R.styleable.AutoResizeEditText_visibility)) {
            handlePropertyBinding(bindingContext, typed, editText, R.styleable.AutoResizeEditText_visibility);
        }

        if (typed.hasValue(R.styleable.AutoResizeEditText_formatter)) {
            String formatterName = typed.getString(R.styleable.AutoResizeEditText_formatter);
            // The formatter is looked up by name in bindingContext. When the lookup has no value,
            // the attribute is skipped silently and no watcher is added.
            Optional<PropertyValueFormatter> optFormatter = bindingContext.getPropertyFormatter(formatterName);
            if (optFormatter.hasValue()) {
                // Any formatter that is not a StringFormatter fails this argument check before a
                // watcher is built.
                Assert.Argument.isValid(( optFormatter.getValue() instanceof StringFormatter ), "Invalid PropertyValueFormatter, only StringFormatter is supported!");
                // formatterType defaults to 1, which is afterTextChanged, and 0 selects
                // onTextChanged. 2 selects beforeTextChanged, for which the watcher never formats,
                // and values outside 0 to 2 throw IndexOutOfBoundsException.
                final FormatterType type = FormatterType.getFormatterType(typed.getInteger(R.styleable.AutoResizeEditText_formatterType, 1));
                handleFormatter(editText, (StringFormatter) optFormatter.getValue(), type);
            }
        }

        if (typed.hasValue(R.styleable.AutoResizeEditText_updatedSourceTrigger)) {
            // The trigger's integer is converted by
            // TextComponent.UpdateSourceTrigger.getUpdateSourceTrigger and stored on the field.
            final TextComponent.UpdateSourceTrigger trigger = TextComponent.UpdateSourceTrigger.getUpdateSourceTrigger(typed.getInteger(R.styleable.AutoResizeEditText_updatedSourceTrigger, 1));
            editText.setUpdateSourceTrigger(trigger);
        }

        // Recycled last because every step above reads from typed.
        typed.recycle();
        return editText;
    }

}
