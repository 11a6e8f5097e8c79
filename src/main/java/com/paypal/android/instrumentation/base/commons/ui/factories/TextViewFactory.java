/*
 * Builds TextViews for layouts. It returns a plain platform TextView when no attribute from the
 * TextView styleable is set, and the binding-aware component TextView otherwise. For the
 * component, each attribute that is present is read from one TypedArray and passed to the helpers
 * inherited from UIComponentFactory. These wire commands, click and long-click handlers and
 * property bindings against the supplied DataContext and CommandContext. Both paths end with
 * onAfterCreateComponent, which applies styling before the view is returned.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.TextComponent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueFormatter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.StringFormatter;
import com.paypal.android.instrumentation.base.commons.validation.Assert;
import com.paypal.android.instrumentation.p2pmobile.R;

public class TextViewFactory extends AbstractTextViewFactory {

    public static final String TAG_NAME = "TextView";

    @Override
    public void onAfterCreateComponent(View newComponent, AttributeSet attrs) {
        super.onAfterCreateComponent(newComponent, attrs);
        if (newComponent instanceof TextView) {
            Context context = newComponent.getContext();
            this.stylize(
                    context,
                    attrs,
                    context.obtainStyledAttributes(attrs, R.styleable.TextView),
                    (TextView) newComponent,
                    android.R.attr.textViewStyle,
                    R.attr.typeface
                        );
        }
    }

    @Override
    public View createComponent(Context context, AttributeSet attrs, final DataContext dataContext, CommandContext commandContext) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextView);

        View newComponent;
        // getIndexCount counts only styleable attributes that carry a value, so zero means the
        // layout set none of the command, binding or formatter attributes.
        if (array.getIndexCount() == 0) {
            // no attributes; return a boring instance
            array.recycle();
            newComponent = new TextView(context, attrs);
            // Unlike ToggleButtonFactory, the plain path still gets post-creation styling.
            onAfterCreateComponent(newComponent, attrs);
            return newComponent;
        } else {
            // got some attributes; make a new TextView wrapper, but use the customized getter and setter
            com.paypal.android.instrumentation.base.commons.ui.components.TextView newView = new com.paypal.android.instrumentation.base.commons.ui.components.TextView(context, attrs);

            // Each attribute is optional and handled independently; command and click wiring is
            // attached before property bindings, all on the same newView.
            if (array.hasValue(R.styleable.TextView_command)) {
                String commands = array.getString(R.styleable.TextView_command);
                handleCommandBinding(context, commands, commandContext, array, newView);
            }

            if (array.hasValue(R.styleable.TextView_onClick)) {
                String commandName = array.getString(R.styleable.TextView_onClick);
                handleClickCommand(context, commandName, commandContext, array, newView);
            }

            if (array.hasValue(R.styleable.TextView_onLongClick)) {
                String commandName = array.getString(R.styleable.TextView_onLongClick);
                handleLongClickCommand(context, commandName, commandContext, array, newView);
            }

            if (array.hasValue(R.styleable.TextView_text)) {
                // Text and visibility are registered under their own attribute IDs, so they become
                // two separate bindings on the same view.
                handlePropertyBinding(dataContext, array, newView, R.styleable.TextView_text);
            }

            if (array.hasValue(R.styleable.TextView_visibility)) {
                handlePropertyBinding(dataContext, array, newView, R.styleable.TextView_visibility);
            }

            if (array.hasValue(R.styleable.TextView_formatter)) {
                // A formatter name the DataContext does not know is skipped without error; a known
                // one must be a StringFormatter or the assertion fails.
                Optional<PropertyValueFormatter> formatterOptional = dataContext.getPropertyFormatter(array.getString(R.styleable.TextView_formatter));
                if (formatterOptional.hasValue()) {
                    Assert.Argument.isValid(formatterOptional.getValue() instanceof StringFormatter, "Invalid PropertyValueFormatter, only StringFormatter is supported!");
                    // Falls back to the value 1 when the attribute gives no integer, then maps it
                    // through FormatterType.getFormatterType.
                    FormatterType formatterType = FormatterType.getFormatterType(array.getInteger(R.styleable.TextView_formatterType, 1));
                    this.handleFormatter(newView, (StringFormatter) formatterOptional.getValue(), formatterType);
                }
            }

            if (array.hasValue(R.styleable.TextView_updatedSourceTrigger)) {
                // Same fallback to 1 as the formatter type, mapped through
                // TextComponent.UpdateSourceTrigger.
                int updateSourceTrigger = array.getInteger(R.styleable.TextView_updatedSourceTrigger, 1);
                newView.setUpdateSourceTrigger(TextComponent.UpdateSourceTrigger.getUpdateSourceTrigger(updateSourceTrigger));
            }

            if (array.hasValue(R.styleable.TextView_adjustsFontSizeToFitWidth)) {
                boolean adjustsFontSizeToFitWidth = array.getBoolean(R.styleable.TextView_adjustsFontSizeToFitWidth, false);
                newView.setAdjustsFontSizeToFitWidth(adjustsFontSizeToFitWidth);
            }

            // Styling runs only after all handlers and bindings are attached, and the array is
            // recycled last, once every attribute has been read.
            onAfterCreateComponent(newView, attrs);

            array.recycle();
            return newView;
        }
    }
}
