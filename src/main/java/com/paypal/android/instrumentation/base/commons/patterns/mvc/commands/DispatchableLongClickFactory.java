/*
 * Long-click counterpart of DispatchableClickFactory. It wraps a caller's long-click listener or
 * binds a reflected CommandContext method, then reports the long click with
 * dispatchOnViewLongClicked. The boolean returned to Android tells whether the long press was
 * consumed.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.commands;

import android.view.View;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.app.AppStatusService;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.p2pmobile.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DispatchableLongClickFactory implements CommandFactory {

    private final AppStatusService _appStatusService;

    public DispatchableLongClickFactory(AppStatusService appStatusService) {
        _appStatusService = appStatusService;
    }

    /**
     * Registers the given long click listener with the provided view and reports
     * each long click to the app status service.
     *
     * @param source
     * @param delegate
     */
    public void setOnLongClickListener(final View source, final View.OnLongClickListener delegate) {
        // The delegate's result is returned unchanged. The report is made whether or not the
        // delegate handled the event.
        source.setOnLongClickListener(new View.OnLongClickListener() {
            View.OnLongClickListener _delegate = delegate;

            @Override
            public boolean onLongClick(View view) {
                boolean handled = _delegate.onLongClick(view);

                _appStatusService.dispatchOnViewLongClicked(view);
                return handled;
            }
        });
    }

    @Override
    public <T extends View> void handleCommand(final CommandContext commandBase, final View source, final Method method) {
        source.setOnLongClickListener(new View.OnLongClickListener() {
            // Parameter types are read once, when the listener is created, not on each long press.
            private final Class<?>[] _parameterTypes = method.getParameterTypes();

            @Override
            public boolean onLongClick(View view) {
                try {
                    // Tag lookup and argument choice match ClickFactory: the binding_value tag
                    // comes first, the plain tag is the fallback, and the tag is passed only when
                    // the first parameter accepts it.
                    Object tag = view.getTag(R.id.binding_value);

                    if (tag == null) {
                        tag = view.getTag();
                    }

                    if (_parameterTypes.length > 0 && _parameterTypes[0].isInstance(tag)) {
                        method.invoke(commandBase, tag);
                    } else {
                        method.invoke(commandBase);
                    }

                    // Reached only when invoke returns normally; a failed invocation is not
                    // reported.
                    _appStatusService.dispatchOnViewLongClicked(view);
                } catch (IllegalAccessException iae) {
                    Logging.e(Logging.LOG_PREFIX, iae.getMessage());
                } catch (IllegalArgumentException iae) {
                    Logging.e(Logging.LOG_PREFIX, iae.getMessage());
                } catch (InvocationTargetException ite) {
                    Logging.e(Logging.LOG_PREFIX, String.valueOf(ite.getCause()));
                    // Only an exception thrown by the invoked method yields false. Access or
                    // argument errors fall through and still return true.
                    return false;
                }
                return true;
            }
        });
    }
}
