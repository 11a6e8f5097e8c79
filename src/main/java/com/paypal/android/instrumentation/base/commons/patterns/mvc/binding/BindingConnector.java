/*
 * Keeps a two-way lookup between integer attribute ids and their Bindings, and starts each binding
 * as it is added. Binding does not override equals, so bindings are matched by identity.
 */
package com.paypal.android.instrumentation.base.commons.patterns.mvc.binding;

import com.paypal.android.instrumentation.base.commons.lang.Optional;

import java.util.HashMap;
import java.util.Map;

public class BindingConnector {
    protected final Map<Binding, Integer> propertyAttributeMap;
    protected final Map<Integer, Binding> attributeBindingMap;

    public BindingConnector() {
        propertyAttributeMap = new HashMap<Binding, Integer>();
        attributeBindingMap = new HashMap<Integer, Binding>();
    }

    /**
     * Adding a second binding for an attribute replaces it in attributeBindingMap, but the earlier
     * binding stays in propertyAttributeMap. initBinding runs only after both maps are filled.
     */
    public void addBinding(int attributeId, Binding binding) {
        propertyAttributeMap.put(binding, attributeId);
        attributeBindingMap.put(attributeId, binding);
        binding.initBinding();
    }

    public Optional<Binding> getBinding(int attributeId) {
        if (attributeBindingMap.containsKey(attributeId)) {
            return Optional.of(attributeBindingMap.get(attributeId));
        }
        return Optional.absent();
    }

    public boolean containsBinding(Binding binding) {
        return propertyAttributeMap.containsKey(binding);
    }

    /**
     * This unboxes the stored Integer, so a binding that was never added throws
     * NullPointerException; check containsBinding first.
     */
    public int getBindingAttribute(Binding binding) {
        return propertyAttributeMap.get(binding);
    }
}
