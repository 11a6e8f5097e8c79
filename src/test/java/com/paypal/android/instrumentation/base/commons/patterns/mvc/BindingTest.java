/*
 * Checks the XML data binding that LayoutFactory applies while it creates a widget. Attribute
 * values of the form {@binding/name} tie a widget's text, checked or enabled state to a Property
 * of the model, optionally through a converter named in the same string. Command attributes tie
 * click and long click to methods of a CommandContext. Each test builds an attribute set, has
 * LayoutFactory create the widget for the shared model and commands, then changes one side and
 * reads the other.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.paypal.android.instrumentation.base.commons.exception.InvalidArgumentException;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.Command;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.CommandType;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.BindingModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.Property;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueConverter;
import com.paypal.android.instrumentation.base.commons.ui.factories.LayoutFactory;
import com.paypal.android.instrumentation.p2pmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;

import java.util.ArrayList;
import java.util.List;

/** XML data binding through LayoutFactory: properties both ways, converters, commands. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * Binding strings refer to these properties by the names passed to their constructors, which
     * here equal the field names.
     */
    public static class Person extends BindingModel {
        public final Property<String> name = new Property<String>("name", this);
        public final Property<Integer> age = new Property<Integer>("age", this);
        public final Property<Boolean> active = new Property<Boolean>("active", this);

        public Person() {
            super(false);
            tryInitValidation();
            // The converter is registered on the model, and a binding string names it by its
            // simple class name, AgeConverter.
            addConverter(new AgeConverter());
        }
    }

    /**
     * convertSource turns the model's Integer into text for the widget, and convertTarget parses
     * typed text back through Integer.valueOf, which throws NumberFormatException on non-numeric
     * text.
     */
    public static class AgeConverter implements PropertyValueConverter<String, Integer> {
        @Override public String convertSource(Integer source) { return String.valueOf(source); }
        @Override public Integer convertTarget(String target) { return Integer.valueOf(target); }
    }

    public static class Commands implements CommandContext {
        final List<String> calls = new ArrayList<String>();

        @Command(name = "save", type = CommandType.CLICK)
        public void save() { calls.add("save"); }

        public void hold() { calls.add("hold"); }

        public void remove(String id) { calls.add("remove " + id); }
    }

    private final Person model = new Person();
    private final Commands commands = new Commands();

    /**
     * attrs alternates Integer attribute ids and String values, so its length must be even; a new
     * LayoutFactory on each call creates the widget for the given tag, bound to the model and
     * commands fields.
     */
    private View inflate(String tag, Object... attrs) {
        AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i += 2) {
            builder.addAttribute((Integer) attrs[i], (String) attrs[i + 1]);
        }
        return new LayoutFactory(model, commands)
                .onCreateView(tag, RuntimeEnvironment.getApplication(), builder.build());
    }

    @Test
    public void textBindsBothWays() {
        // With valueChanged as the trigger, each text change reaches the model at once instead of
        // waiting for focus to leave.
        EditText text = (EditText) inflate("EditText",
                R.attr.text, "{@binding/name}", R.attr.updatedSourceTrigger, "valueChanged");
        model.name.set("Ann");
        assertEquals("Ann", text.getText().toString());
        text.setText("Bob");
        assertEquals("Bob", model.name.value());
    }

    @Test
    public void existingValueIsShownAndConverterWorksBothWays() {
        model.age.set(41);
        // The stored 41 passes through convertSource and appears as "41"; typing "42" passes
        // through convertTarget and stores Integer 42.
        EditText text = (EditText) inflate("EditText",
                R.attr.text, "{@binding/age, @converter/AgeConverter}", R.attr.updatedSourceTrigger, "valueChanged");
        assertEquals("41", text.getText().toString());
        text.setText("42");
        assertEquals(Integer.valueOf(42), model.age.value());
    }

    @Test
    public void byDefaultTypedTextReachesModelWhenFocusLeaves() {
        EditText text = (EditText) inflate("EditText", R.attr.text, "{@binding/name}");
        text.requestFocus();
        text.setText("Eve");
        // With no trigger given, typed text stays in the widget while it has focus.
        assertNull(model.name.value());
        text.clearFocus();
        assertEquals("Eve", model.name.value());
    }

    @Test
    public void checkedAndEnabledBindBothWays() {
        // Both attributes bind to the same property, so unchecking writes false to the model,
        // which then disables that same switch.
        CompoundButton toggle = (CompoundButton) inflate("Switch",
                R.attr.checked, "{@binding/active}", R.attr.enabled, "{@binding/active}");
        model.active.set(true);
        assertTrue(toggle.isChecked());
        assertTrue(toggle.isEnabled());
        toggle.setChecked(false);
        assertEquals(Boolean.FALSE, model.active.value());
        assertFalse(toggle.isEnabled());
    }

    @Test
    public void checkBoxEnabledFollowsTheModel() {
        View box = inflate("CheckBox", R.attr.enabled, "{@binding/active}");
        model.active.set(false);
        assertFalse(box.isEnabled());
    }

    @Test(expected = InvalidArgumentException.class)
    public void bindingToUnknownPropertyFails() {
        // Person has no nickname property, so binding throws while the widget is being created.
        inflate("EditText", R.attr.text, "{@binding/nickname}");
    }

    @Test
    public void commandsRunOnClickAndLongClick() {
        View button = inflate("Button", R.attr.command, "{@binding/save}", R.attr.onLongClick, "hold");
        // The click runs the method named save in @Command, and the long click runs hold by its
        // method name.
        button.performClick();
        button.performLongClick();
        assertEquals("[save, hold]", commands.calls.toString());
    }

    @Test
    public void clickPassesBindingValueTag() {
        View button = inflate("Button", R.attr.onClick, "remove");
        // The value tagged under R.id.binding_value becomes the String argument of remove.
        button.setTag(R.id.binding_value, "42");
        button.performClick();
        assertEquals("[remove 42]", commands.calls.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void commandWithoutBindingSyntaxFails() {
        // command needs the {@binding/...} form; a bare method name is expected to throw
        // IllegalArgumentException.
        inflate("Button", R.attr.command, "save");
    }
}
