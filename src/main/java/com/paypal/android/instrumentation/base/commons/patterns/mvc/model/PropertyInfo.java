/*
 * Pairs a name with a model key, both fixed at construction.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.model;

public class PropertyInfo {

	public final String name;
	public final PropertyKeys property;

	public PropertyInfo(String name,PropertyKeys property){
		this.name = name;
		this.property = property;
	}
}
