/*
 * Binds child views of the inflated layout into fields marked with ViewWithId, using reflection.
 * DefaultView.initialize inflates first, through the layout factory when one was given, then calls
 * initLayout, so each annotated field receives the view found under its id.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.paypal.android.instrumentation.base.Logging;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.ViewWithId;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.IBindingModel;
import com.paypal.android.instrumentation.base.commons.validation.Assert;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class binds views from its layout to fields annotated with {@link ViewWithId}
 */

public class BindingView<T extends IBindingModel> extends DefaultView<T, View> {

    protected LayoutInflater _inflater;

    public BindingView(int layoutRes) {
        super(layoutRes);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View createViewUsingInflater(final int layoutResourceID, final Context parent) {
        // Without a factory, inflation falls back to DefaultView's plain inflater.
        if (_factory == null) {
            return super.createViewUsingInflater(layoutResourceID, parent);
        }

        _inflater = LayoutInflater.from(parent);
        // Cloning gives a private inflater, so the factory is set on the clone and not on the
        // inflater shared through the context.
        _inflater = _inflater.cloneInContext(parent);
        _inflater.setFactory(_factory);

        // A null root returns the layout's root view unattached to any parent.
        return _inflater.inflate(layoutResourceID, null);
    }

    @Override
    protected void initLayout() {
        // This runs after inflation, so _layoutDelegate is already set; a resource id of -1 leaves
        // it null.
        initAndBindFields(this, _layoutDelegate);
    }

    public void initAndBindFields(Object target, View baseView) {
        Class<?> aClass = target.getClass();
        Field[] fields = aClass.getDeclaredFields();
        // Only the class and its direct superclass are scanned; fields declared higher up are
        // never bound.
        Field[] parentFields = aClass.getSuperclass().getDeclaredFields();
        List<Field> allFields = new ArrayList<Field>();
        allFields.addAll(Arrays.asList(fields));
        allFields.addAll(Arrays.asList(parentFields));
        for (Field field : allFields) {
            if (field.isAnnotationPresent(ViewWithId.class)) {
                if (!field.isAccessible()) {
                    field.setAccessible(true);

                }
                int id = field.getAnnotation(ViewWithId.class).value();
                View dependentView = baseView.findViewById(id);
                // A missing id fails this state check before any cast is tried.
                Assert.State.isValid(dependentView != null, "Can not get view by id, " + id);
                // The field must be a supertype of the found view; a Button fits a TextView field,
                // but not the reverse.
                Assert.State.isValid(field.getType().isAssignableFrom(dependentView.getClass()),
                        "Incompatible types " +
                        field.getType().getName() + " " + dependentView.getClass().getName());
                try {
                    field.set(target, dependentView);
                } catch (IllegalAccessException e) {
                    // On failure the field is left unset and only the message is logged.
                    Logging.e(Logging.LOG_PREFIX, e.getMessage());
                }
            }
        }
    }
}
