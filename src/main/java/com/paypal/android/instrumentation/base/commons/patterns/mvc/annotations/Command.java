/*
 * Runtime-retained meta-annotation naming a command and its CommandType, so that reflection can
 * read both from an annotation such as OnClick.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.METHOD, ElementType.ANNOTATION_TYPE } )
public @interface Command {
	String name();

	CommandType type();
}
