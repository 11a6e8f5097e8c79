/*
 * Adapts the tracking service to an FPTI instance. The constructor obtains the instance from
 * FPTIImpl.getInstance() and initialises it with the context and network environment. Page, error
 * and link calls are then forwarded as events, with null arguments skipped, and logout is passed
 * on as logLogout.
 */
package com.paypal.instrumentation.fpti;

import com.paypal.instrumentation.AbstractTrackingService;
import com.paypal.instrumentation.domain.Link;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.ReportingContext;
import com.paypal.instrumentation.fpti.service.FPTI;
import com.paypal.instrumentation.fpti.service.FPTIImpl;
import com.paypal.instrumentation.networking.NetworkEnvironment;

public class FPTIService extends AbstractTrackingService {

    private FPTI _fpti;

    public FPTIService(ReportingContext context, NetworkEnvironment networkEnvironment) {
        // init runs on every construction, so each new service re-runs it on whatever instance
        // getInstance returns.
        _fpti = FPTIImpl.getInstance();
        _fpti.init(context, networkEnvironment);
    }

    @Override
    public void logPageView(Page page) {
        if(page != null) {
            _fpti.logEvent(page);
        }
    }

    @Override
    public void logErrorPageView(com.paypal.instrumentation.domain.Error error) {
        if(error != null) {
            _fpti.logEvent(error);
        }
    }

    @Override
    public void logLink(Link link) {
        if(link != null) {
            _fpti.logEvent(link);
        }
    }

    @Override
    public void onLogout() {
        _fpti.logLogout();
    }
}
