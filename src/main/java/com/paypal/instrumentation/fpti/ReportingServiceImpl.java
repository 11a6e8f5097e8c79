/*
 * All three methods have empty bodies, so this implementation accepts every page, error and link
 * report and discards it.
 */
package com.paypal.instrumentation.fpti;

import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;

public class ReportingServiceImpl implements ReportingService {

    @Override
    public void logPageView(Page page) {
    }

    @Override
    public void logErrorPageView(com.paypal.instrumentation.domain.Error error) {
    }

    @Override
    public void logLink(Link link) {
    }
}
