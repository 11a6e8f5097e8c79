/*
 * Builds the view for a "ListView" tag. A tag with no R.styleable.ListView attributes gets a plain
 * ListView. Otherwise it gets the components.ListView with a dataSource binding, an item-click
 * action, an item layout and a selectedItem binding. The item-click action is found by reflection:
 * the first public method on the CommandContext whose name matches the attribute becomes the
 * action, and calling it later passes the clicked item if the method's first parameter accepts it.
 * Errors raised during that call are logged, not rethrown.
 */
package com.paypal.android.instrumentation.base.commons.ui.factories;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.lang.Action;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.DataContext;
import com.paypal.android.instrumentation.base.commons.validation.Assert;
import com.paypal.android.instrumentation.base.util.StringUtils;
import com.paypal.android.instrumentation.p2pmobile.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ListViewFactory extends UIComponentFactory {
    /**
     * ComponentFactoryMapper looks this factory up by this exact tag name.
     */
    public final static String TAG_NAME = "ListView";

    @Override
    public View createComponent(Context context, AttributeSet attrs, DataContext dataContext,
                                CommandContext commandContext) {
        // check for attributes
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ListView, 0, 0);

        // if no custom attribute is specified, return "legacy" ListView
        if (attributes.getIndexCount() == 0) {
            attributes.recycle();
            return new ListView(context, attrs);
        }

        // otherwise return ListView instance with data binding and command support
        com.paypal.android.instrumentation.base.commons.ui.components.ListView view =
                new com.paypal.android.instrumentation.base.commons.ui.components.ListView(context, attrs);

        // Binding the data source first matters, because the item-click handler below asserts that
        // a dataSource attribute exists.
        if (attributes.hasValue(R.styleable.ListView_dataSource)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.ListView_dataSource);
        }

        if (attributes.hasValue(R.styleable.ListView_onItemClicked)) {
            // A layout with onItemClicked but no dataSource fails this state assertion instead of
            // silently getting a handler.
            Assert.State.isValid(
                    attributes.hasValue(R.styleable.ListView_dataSource),
                    "Data source is not defined, unable to add onItemClicked handler!!!");

            addOnItemClickedHandler(
                    view,
                    commandContext,
                    attributes.getString(R.styleable.ListView_onItemClicked)
            );
        }

        if (attributes.hasValue(R.styleable.ListView_itemLayout)) {
            // The fallback -1 and the > 0 check together mean that a missing or unresolved
            // resource leaves the list's own item layout unchanged.
            int itemLayout = attributes.getResourceId(R.styleable.ListView_itemLayout, -1);

            if (itemLayout > 0) {
                view.setItemLayout(itemLayout);
            }
        }

        if (attributes.hasValue(R.styleable.ListView_selectedItem)) {
            handlePropertyBinding(dataContext, attributes, view, R.styleable.ListView_selectedItem);
        }

        attributes.recycle();

        return view;
    }

    /**
     * Scans the public methods of the CommandContext's runtime class, including inherited ones,
     * and binds the first method whose name equals methodName. Overloads are not told apart, and
     * because getMethods has no defined order, any one of several same-named methods may win. A
     * null or empty methodName matches nothing, so no action is set.
     */
    private void addOnItemClickedHandler(com.paypal.android.instrumentation.base.commons.ui.components.ListView view,
            final CommandContext commandContext, final String methodName) {
        final Method[] methods = commandContext.getClass().getMethods();

        for (final Method method : methods) {
            if (!method.isAccessible()) {
                // Every method visited is made accessible, including methods whose names don't
                // match.
                method.setAccessible(true);
            }

            String name = method.getName();

            if (StringUtils.isNotEmpty(methodName) && methodName.equals(name)) {
                view.setOnItemClickedAction(new Action<Void, Object>() {
                    @Override
                    public Void invoke(Object dataContext) {
                        try {
                            Class<?>[] parameterTypes = method.getParameterTypes();

                            // One argument is passed only when the method's first parameter
                            // accepts the clicked item. For example, with onPick(Person) and a
                            // Person item, onPick(item) runs. With a String item or a null item,
                            // the call has no arguments and the resulting IllegalArgumentException
                            // is logged below.
                            if (parameterTypes.length > 0 && parameterTypes[0].isInstance(dataContext)) {
                                method.invoke(commandContext, dataContext);
                            } else {
                                method.invoke(commandContext);
                            }
                        } catch (IllegalAccessException e) {
                            Logging.e(Logging.LOG_PREFIX, e.getMessage());
                        } catch (IllegalArgumentException e) {
                            Logging.e(Logging.LOG_PREFIX, e.getMessage());
                        } catch (InvocationTargetException e) {
                            // For an exception thrown inside the command method, the cause's stack
                            // trace is logged rather than the wrapper's message.
                            Logging.e(Logging.LOG_PREFIX, Log.getStackTraceString(e.getCause()));
                        }

                        return null;
                    }
                });

                // The method returns after the first match, so later methods with the same name
                // are never bound.
                return;
            }
        }
    }
}
