/*
 * Base descriptor with an empty, mutable link map that subclasses fill by view id. Its null page
 * name means the lifecycle listener logs no page view for it.
 */
package com.paypal.instrumentation.fpti;

import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;

import java.util.HashMap;
import java.util.Map;

public abstract class DefaultReportingDescriptor implements ReportingDescriptor {
    protected final Map<Integer, Link> _links;

    public DefaultReportingDescriptor() {
        _links = new HashMap<>();
    }

    @Override
    public Map<Integer, Link> getLinks() {
        return _links;
    }

    @Override
    public Page getPageName() {
        return null;
    }
}
