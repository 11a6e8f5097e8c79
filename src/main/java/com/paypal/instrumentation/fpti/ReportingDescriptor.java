package com.paypal.instrumentation.fpti;

import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;

import java.util.Map;

/**
 * Describes one screen. Link keys are view IDs, matched against View.getId() on click.
 */
public interface ReportingDescriptor {
    /**
     * Returns the page name this descriptor represents.
     *
     * @return the page name.
     */
    Page getPageName();

    /**
     * Returns a mapping between this descriptor controls to know which view can be tracked as a link.
     *
     * @return the links map.
     */
    Map<Integer, Link> getLinks();
}
