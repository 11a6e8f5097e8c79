package com.paypal.instrumentation.fpti;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On a type it names the descriptor class to instantiate. On a public field it marks a field that
 * already holds a descriptor instance.
 */
@Target({ElementType.TYPE, ElementType.FIELD,})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReportingMetadata {
    // The default is abstract and cannot be instantiated, so a bare type annotation produces no
    // descriptor and no page view.
    Class<? extends ReportingDescriptor> value() default DefaultReportingDescriptor.class;

    /**
     * If this flag is set to <b>true</b> it will cache the instance of the value class and use it
     * through the application life cycle, if it is set to false it will create a new instance of
     * the value class on every page view. Setting this flag to <b>true</b> will produce faster
     * views and less calls to create instances for the value class.
     *
     * @return <i>True</i> if a cached instance of the value class will be used on every page view.
     */
    boolean useCache() default true;
}
