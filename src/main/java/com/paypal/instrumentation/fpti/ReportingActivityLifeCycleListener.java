/*
 * Turns activity and fragment lifecycle callbacks into page-view and link reports. On resume it
 * resolves a ReportingDescriptor for the screen, either from a ReportingMetadata annotation on the
 * class or from annotated public fields. It logs the descriptor's page name unless that is null or
 * the IGNORE page, and keeps the descriptor as the activity-level or fragment-level one. Clicks
 * are matched by view id against those descriptors' link maps, and pause clears both. Descriptors
 * are cached per class for the listener's lifetime.
 */
package com.paypal.instrumentation.fpti;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.app.ActivityLifecycleListenerAdapter;
import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.ReportingConstants;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ReportingActivityLifeCycleListener extends ActivityLifecycleListenerAdapter {

    /**
     * The cache is keyed by descriptor class and stores only non-null descriptors. An entry is
     * replaced whenever a non-cached annotation creates a new instance.
     */
    private final Map<Class<? extends ReportingDescriptor>, ReportingDescriptor> _reportingMetaData;
    private final ReportingService _delegate;

    private ReportingDescriptor _currentReportingDescriptor;
    private ReportingDescriptor _childReportingDescriptor;


    public ReportingActivityLifeCycleListener(ReportingService service) {
        _reportingMetaData = new HashMap<Class<? extends ReportingDescriptor>, ReportingDescriptor>();
        _delegate = service;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming an activity drops the fragment descriptor, so a fragment's links are matched
        // only if it resumes after its activity.
        _currentReportingDescriptor = onScreenResumed(activity.getClass().getAnnotation(ReportingMetadata.class), activity);
        _childReportingDescriptor = null;
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
        _childReportingDescriptor = onScreenResumed(fragment.getClass().getAnnotation(ReportingMetadata.class), fragment);
    }

    /**
     * The class annotation takes priority; without one, the screen's public fields are scanned
     * instead. Each path does its own page-view logging.
     */
    public ReportingDescriptor onScreenResumed(ReportingMetadata annotation, Object currentScreen) {
        ReportingDescriptor descriptor = null;
        if (annotation == null) {
            descriptor = tryHandleDynamicDescriptor(currentScreen, currentScreen.getClass());
        } else {
            Class<? extends ReportingDescriptor> reportingClass = annotation.value();
            // With useCache true, a class is instantiated once and reused. With false, every
            // resume creates a fresh instance that also replaces the cached one.
            if (annotation.useCache()) {
                if (!_reportingMetaData.containsKey(reportingClass)) {
                    descriptor = createNewReportingDescriptor(reportingClass);
                    registerDescriptor(reportingClass, descriptor);
                } else {
                    descriptor = _reportingMetaData.get(reportingClass);
                }
            } else {
                descriptor = createNewReportingDescriptor(reportingClass);
                registerDescriptor(reportingClass, descriptor);
            }

            // the descriptor is null when its class could not be instantiated
            final Page pageName = descriptor != null ? descriptor.getPageName() : null;
            if (pageName != null && !ReportingConstants.IGNORE.getPageName().equals(pageName.getPageName())) {
                _delegate.logPageView(pageName);
            }
        }
        return descriptor;
    }

    /**
     * Logs a page view for each annotated public field, inherited ones included, that holds a
     * non-null descriptor. Returns the last such descriptor, or null if there is none.
     */
    private ReportingDescriptor tryHandleDynamicDescriptor(Object object, Class<?> cls) {
        final Field[] fields = cls.getFields();

        ReportingDescriptor descriptor = null;

        for (Field field : fields) {
            if (field.isAnnotationPresent(ReportingMetadata.class)) {
                try {
                    final Object fieldObject = tryGetDescriptorValue(object, field);
                    // A null field is skipped and the scan goes on with the remaining fields.
                    if (fieldObject == null) {
                        continue;
                    }

                    descriptor = (ReportingDescriptor) fieldObject;
                    final Class<? extends ReportingDescriptor> reportingClass = descriptor.getClass();
                    // Unlike the annotation path, an already cached class keeps its first instance
                    // here, while this screen still uses the field's own object.
                    if (!_reportingMetaData.containsKey(reportingClass)) {
                        registerDescriptor(reportingClass, descriptor);
                    }

                    // Only an activity sets the activity-level descriptor here.
                    if (object instanceof Activity) {
                        _currentReportingDescriptor = descriptor;
                    }
                    final Page pageName = descriptor.getPageName();
                    if (pageName != null && !ReportingConstants.IGNORE.getPageName().equals(pageName.getPageName())) {
                        _delegate.logPageView(pageName);
                    }
                } catch (IllegalAccessException e) {
                    // An inaccessible field is logged and the scan continues with the next field.
                    Logging.e(Logging.LOG_PREFIX, e.getMessage());
                }
            }

        }
        return descriptor;

    }

    /*
     * Reading the field via reflection may throw a NullPointerException;
     * in that case null is returned, meaning no descriptor is available.
     */
    private Object tryGetDescriptorValue(Object object, Field field) throws IllegalAccessException {
        try {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }

            return field.get(object);
        } catch (NullPointerException exception) {
            return null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clicks arriving between this pause and the next resume find no descriptor and are not
        // reported.
        _currentReportingDescriptor = null;
        _childReportingDescriptor = null;
    }

    @Override
    public void onViewClicked(View clickedView) {
        if (clickedView == null) {
            return;
        }
        // A view id present in both maps is logged once, with the activity's Link. Ids in neither
        // map are ignored.
        final int viewId = clickedView.getId();
        // Activity links are consulted first, then fragment links.
        if (_currentReportingDescriptor != null && _currentReportingDescriptor.getLinks().containsKey(viewId)) {
            _delegate.logLink(_currentReportingDescriptor.getLinks().get(viewId));
        } else if (_childReportingDescriptor != null && _childReportingDescriptor.getLinks().containsKey(viewId)) {
            _delegate.logLink(_childReportingDescriptor.getLinks().get(viewId));
        }
    }

    private void registerDescriptor(Class<? extends ReportingDescriptor> key, ReportingDescriptor descriptor) {
        // Failed instantiations are never cached, so the next resume tries to create that class
        // again.
        if (descriptor != null) {
            _reportingMetaData.put(key, descriptor);
        }
    }

    /**
     * The descriptor class needs an accessible no-argument constructor. Instantiation or access
     * failures are logged and yield null, which onScreenResumed treats as having no page name.
     */
    private <T extends ReportingDescriptor> T createNewReportingDescriptor(Class<T> clazz) {
        T descriptor = null;
        try {
            descriptor = clazz.newInstance();
        } catch (InstantiationException e) {
            Logging.e(Logging.LOG_PREFIX, e.getMessage());
        } catch (IllegalAccessException e) {
            Logging.e(Logging.LOG_PREFIX, e.getMessage());
        }
        return descriptor;
    }
}
