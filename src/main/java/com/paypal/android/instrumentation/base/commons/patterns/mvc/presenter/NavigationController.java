package com.paypal.android.instrumentation.base.commons.patterns.mvc.presenter;

/**
 * Marker interface for navigation controllers.
 */

public interface NavigationController {
}
