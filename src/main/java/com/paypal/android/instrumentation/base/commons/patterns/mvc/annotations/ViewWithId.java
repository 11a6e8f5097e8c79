/*
 * Runtime-retained annotation for fields that holds a single int, which reflection can read.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface ViewWithId {
	int value();
}
