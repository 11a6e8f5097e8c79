/*
 * Marker type with no members. Command factories invoke reflected methods on its implementations.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

public interface CommandContext {

}
