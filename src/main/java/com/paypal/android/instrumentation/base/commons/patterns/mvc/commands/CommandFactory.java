/*
 * Strategy that attaches a listener to a View so that its event invokes the given method on a
 * CommandContext.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.commands;

import android.view.View;

import com.paypal.android.instrumentation.base.commons.patterns.mvc.binding.CommandContext;

import java.lang.reflect.Method;

public interface CommandFactory {

    public <T extends View> void handleCommand(final CommandContext commandBase, final View source, final Method method);

}
