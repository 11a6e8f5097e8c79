/*
 * Click handling that also reports each handled click to an AppStatusService. It either wraps a
 * caller's plain listener or, like ClickFactory, binds a reflected CommandContext method to the
 * view. In both cases dispatchOnViewClicked is called only after the work succeeds.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.commands;

import android.view.View;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.app.AppStatusService;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;
import com.paypal.android.instrumentation.p2pmobile.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DispatchableClickFactory implements CommandFactory {

    private final AppStatusService _appStatusService;

    public DispatchableClickFactory(AppStatusService appStatusService) {
        _appStatusService = appStatusService;
    }

    /**
     * Registers the given click listener with the provided view and reports
     * each click to the app status service.
     *
     * @param source
     * @param delegate
     */
    public void setClickListener(final View source, final View.OnClickListener delegate) {
        // This replaces any listener already on source. The delegate runs first; if it throws, the
        // status service is not told about the click.
        source.setOnClickListener(new View.OnClickListener() {
            View.OnClickListener _delegate = delegate;

            @Override
            public void onClick(View view) {
                _delegate.onClick(view);

                _appStatusService.dispatchOnViewClicked(view);
            }
        });
    }

    @Override
    public <T extends View> void handleCommand(final CommandContext commandBase, final View source, final Method method) {
        source.setOnClickListener(new View.OnClickListener() {
            private final Class<?>[] _parameterTypes = method.getParameterTypes();

            @Override
            public void onClick(View view) {
                try {
                    // Tag lookup and argument choice match ClickFactory. The binding_value tag is
                    // used, else the plain tag, and it is passed only when the first parameter
                    // type accepts it.
                    Object tag = view.getTag(R.id.binding_value);

                    if (tag == null) {
                        tag = view.getTag();
                    }

                    if (_parameterTypes.length > 0 && _parameterTypes[0].isInstance(tag)) {
                        method.invoke(commandBase, tag);
                    } else {
                        method.invoke(commandBase);
                    }

                    // Reached only after invoke returns normally; any caught exception skips the
                    // report.
                    _appStatusService.dispatchOnViewClicked(view);

                } catch (IllegalAccessException iae) {
                    Logging.e(Logging.LOG_PREFIX, iae.getMessage());
                } catch (IllegalArgumentException iae) {
                    Logging.e(Logging.LOG_PREFIX, iae.getMessage());
                } catch (InvocationTargetException ite) {
                    // Logs only the message of the exception thrown by the invoked method, not its
                    // stack trace.
                    Logging.e(Logging.LOG_PREFIX, ite.getTargetException().getMessage());
                }
            }
        });
    }
}
