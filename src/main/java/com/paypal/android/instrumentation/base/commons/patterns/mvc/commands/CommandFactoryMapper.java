/*
 * Process-wide static registry from CommandType to the CommandFactory that wires it, preloaded
 * with the click and long-click factories.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.commands;

import com.paypal.android.instrumentation.base.commons.lang.Optional;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.CommandType;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.util.HashMap;
import java.util.Map;

public class CommandFactoryMapper {

    /**
     * All callers share this map through the static methods. Entries can be replaced but are never
     * removed.
     */
    private static final Map<CommandType, CommandFactory> FACTORY_MAP = new HashMap<CommandType, CommandFactory>();
    static {
        FACTORY_MAP.put(CommandType.CLICK, new ClickFactory());
        FACTORY_MAP.put(CommandType.LONG_CLICK, new LongClickFactory());
    }

    /**
     * Both arguments must be non-null. Registering a type that is already present, including CLICK
     * or LONG_CLICK, replaces its factory for every later lookup.
     */
    public static void registerFactory(final CommandType commandType, final CommandFactory commandFactory) {
        Assert.Argument.isNotNull("CommandType", commandType);
        Assert.Argument.isNotNull("commandFactory", commandFactory);

        FACTORY_MAP.put(commandType, commandFactory);
    }

    /**
     * Returns absent for a type with no registered factory.
     */
    public static Optional<? extends CommandFactory> getFactory(final CommandType commandType) {
        if (FACTORY_MAP.containsKey(commandType)) {
            return Optional.of(FACTORY_MAP.get(commandType));
        }

        return Optional.absent();
    }
}
