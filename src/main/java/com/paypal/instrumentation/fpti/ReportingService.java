package com.paypal.instrumentation.fpti;

import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;

/**
 * Receives the page views and link clicks that the lifecycle listener resolves from screens and
 * views.
 */
public interface ReportingService {
    /**
     * Log a user page view.
     *
     * @param page the page name to be reported
     */
    void logPageView(Page page);

    /**
     * Log an error page view.
     *
     * @param error the error to be reported
     */
    void logErrorPageView(com.paypal.instrumentation.domain.Error error);

    /**
     * log a user action on a link.
     *
     * @param link the link to be reported
     */
    void logLink(Link link);
}
