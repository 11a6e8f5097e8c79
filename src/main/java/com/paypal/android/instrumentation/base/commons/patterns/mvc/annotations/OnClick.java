/*
 * Runtime method annotation that holds one int and is itself tagged as a CLICK command named
 * onClick.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Command( name = "onClick", type = CommandType.CLICK )
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.METHOD )
public @interface OnClick {
	int value();
}
