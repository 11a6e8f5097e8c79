/*
 * Supplies the shared wiring that concrete factories use to turn layout attribute strings into
 * data bindings and command handlers. Property attributes such as {@binding/name} or
 * {@binding/name, @converter/id} are validated and split into property and converter names. These
 * are resolved against the DataContext into a Binding stored on the component under the attribute
 * ID. Command attributes are matched by reflection against the public methods of the
 * CommandContext's class. Each match goes to the CommandFactory that CommandFactoryMapper returns
 * for the command type, and onAfterCreateComponent is an empty hook for subclasses.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.lang.RegexPredicate;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.Command;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.CommandType;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.Binding;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.UIComponent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.commands.CommandFactory;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.commands.CommandFactoryMapper;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.Property;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyKeys;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.PropertyValueConverter;
import com.paypal.android.instrumentation.base.commons.validation.Assert;
import com.paypal.android.instrumentation.base.util.StringUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UIComponentFactory implements IUIComponentFactory {

    @Override
    public void onAfterCreateComponent(View newComponent, AttributeSet attrs) {
        // override to handle any post-component creation
    }

    /**
     * Every listed name is looked up on its own; a name with no matching annotated method adds
     * nothing and raises no error.
     */
    protected void handleCommandBinding(Context context, final String commands, CommandContext viewModel, TypedArray array, View newView) {
        List<String> commandNames = getBindingCommands(commands);
        for (String name : commandNames) {
            tryAddCommandHandler(context, viewModel, newView, name);
        }
    }

    protected void handleClickCommand(Context context, final String commands, CommandContext viewModel, TypedArray array, View newView) {
        tryAddCommandHandler(context, viewModel, newView, commands, CommandType.CLICK);
    }

    protected void handleLongClickCommand(Context context, final String commands, CommandContext viewModel, TypedArray array, View newView) {
        tryAddCommandHandler(context, viewModel, newView, commands, CommandType.LONG_CLICK);
    }

    protected void handlePropertyBinding(final DataContext dataContext, TypedArray array, UIComponent newView, int attributeID) {
        String propertyBinding = array.getString(attributeID);
        Assert.Argument.isValid(isProperyValid(propertyBinding), "Invalid binding attribute!" + propertyBinding);
        String property = getProperty(propertyBinding);
        String converter = getConverter(propertyBinding);
        setupBinding(dataContext, newView, property, converter, attributeID);
    }

    protected String getConverter(String propertyBinding) {
        String converter = "";
        // The lookbehind keeps only the word characters after converter/. Without a converter part
        // the result stays empty, which setupBinding treats as no converter.
        Pattern converterPattern = Pattern.compile("(?<=converter/)\\w+");
        Matcher matcher = converterPattern.matcher(propertyBinding);
        if (matcher.find()) {
            converter = matcher.group(0);
        }
        return converter;
    }

    protected String getProperty(String propertyBinding) {
        String property = "";
        // Captures the word characters right after {@binding/, so for {@binding/amount,
        // @converter/currency} it stops at the comma and returns amount.
        Pattern propertyPattern = Pattern.compile("(?<=\\{@binding/)\\w+");
        Matcher matcher = propertyPattern.matcher(propertyBinding);
        if (matcher.find()) {
            property = matcher.group(0);
        }
        return property;
    }

    protected void setupBinding(DataContext dataContext, UIComponent newView, String propertyId, String converterID, int attributeID) {
        Optional<PropertyKeys> property = getPropertyKey(propertyId, dataContext.getProperties());
        // A property name that matches no Property in the DataContext fails this assertion.
        Assert.Argument.isValid("propertyID", propertyId, property.hasValue());

        Optional converter;
        if (TextUtils.isEmpty(converterID)) {
            converter = Optional.absent();
        } else {
            // If the DataContext has no converter under this ID, the Optional is absent and the
            // binding below is built without one rather than failing.
            converter = dataContext.getPropertyConverter(converterID);
        }

        Binding binding;
        if (converter.hasValue()) {
            binding = new Binding(property.getValue(), dataContext, newView, (PropertyValueConverter) converter.getValue());
        } else {
            binding = new Binding(property.getValue(), dataContext, newView);

        }

        // The attribute ID is the key, so one component can hold separate bindings for text,
        // visibility, checked and others.
        newView.addBinding(attributeID, binding);
    }

    private Optional<PropertyKeys> getPropertyKey(String propertyId, List<Property> properties) {
        // Linear search by name; the first Property whose name equals the ID wins.
        for (Property property : properties) {
            if (property.name().equals(propertyId)) {
                return Optional.of(property);
            }
        }
        return Optional.absent();
    }

    protected void tryAddCommandHandler(Context context, CommandContext viewModel, View newView, String name) {
        // getMethods returns only public methods, inherited ones included, so command methods must
        // be public to be found.
        Method[] allViewModelMethods = viewModel.getClass().getMethods();
        for (Method method : allViewModelMethods) {
            if (!method.isAccessible()) {
                method.setAccessible(true);// method needs to be accessible to be called via reflection
            }
            // Only methods with the Command annotation count, and they match on the annotation's
            // name, not the Java method name. Every annotated method with that name is passed to a
            // factory.
            if (method.isAnnotationPresent(Command.class)) {
                Command command = method.getAnnotation(Command.class);
                if (command.name().equals(name)) {
                    // Get the factory
                    Optional<? extends CommandFactory> commandFactory = CommandFactoryMapper.getFactory(command.type());
                    // A command type for which CommandFactoryMapper has no factory is treated as a
                    // state error.
                    Assert.State.isValid(commandFactory.hasValue(), "Invalid Command!");

                    CommandFactory factory = commandFactory.getValue();
                    factory.handleCommand(viewModel, newView, method);
                }
            }
        }
    }

    protected void tryAddCommandHandler(Context context, CommandContext viewModel, View newView, final String name, CommandType type) {
        Method[] allViewModelMethods = viewModel.getClass().getMethods();
        for (Method method : allViewModelMethods) {
            if (!method.isAccessible()) {
                method.setAccessible(true);// method needs to be accessible to be called via reflection
            }
            String commandName = method.getName();
            // Here the Java method name is matched directly and no annotation is needed. Overloads
            // sharing the name are each passed to the factory, and an empty name matches nothing.
            if (StringUtils.isNotEmpty(name) && name.equals(commandName)) {
                // Get the factory
                Optional<? extends CommandFactory> commandFactory = CommandFactoryMapper.getFactory(type);
                Assert.State.isValid(commandFactory.hasValue(), "Invalid Command!");

                CommandFactory factory = commandFactory.getValue();
                factory.handleCommand(viewModel, newView, method);
            }
        }
    }

    protected List<String> getBindingCommands(String commands) {
        // Example: {@binding/save, cancel} passes the check and loses its prefix and brace to
        // become save, cancel. The split pattern then drops whitespace around the comma, leaving
        // save and cancel.
        Assert.Argument.isValid(isCommandValid(commands), "Invalid binding attribute!" + commands);
        // remove the binding prefix
        commands = commands.replace("{@binding/", "");

        // remove the binding suffix
        commands = commands.replace("}", "");

        // split into command names
        String[] commandNames = commands.split("\\s*,\\s*");
        List<String> commandNamesList = new ArrayList<String>();
        Collections.addAll(commandNamesList, commandNames);

        return commandNamesList;
    }

    private boolean isCommandValid(String command) {
        RegexPredicate predicate = new RegexPredicate(
                "\\{@binding/[A-Za-z,_ ]+\\}"
        );
        return predicate.apply(command);
    }

    private boolean isProperyValid(String command) {
        RegexPredicate predicate = new RegexPredicate(
                "\\{@binding/[A-Za-z_ ]+[,]?[ ]?(\\@converter/[A-Za-z_ ]+)?\\}"
        );
        return predicate.apply(command);
    }
}
