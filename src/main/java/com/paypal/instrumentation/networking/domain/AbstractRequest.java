package com.paypal.instrumentation.networking.domain;

import com.paypal.instrumentation.networking.ServiceRequest;

import java.util.Date;

/**
 * Abstract class for ServiceRequest with some utilities shared across all derived requests
 *
 */
public abstract class AbstractRequest implements ServiceRequest {
    protected Date mStartTime;


    public AbstractRequest() {
        // The start time is fixed at construction, not at submission. Time spent between building
        // and sending the request therefore counts toward getTimeSinceRequestBegan.
        mStartTime = new Date();
    }

    public Boolean loggingAllowed() {
        return true;
    }

    /**
     * @return - String to act as handle to this request in logging.  Needs to provide a sensible reference to the request
     */
    public String getLoggingName() {
        return this.getClass().getName();
    }

    /**
     * @return cached time when this request started to be processed
     */
    public Date getStartTime() {
        return mStartTime;
    }

    /**
     * @return - timespan in milli seconds since request began
     */
    public long getTimeSinceRequestBegan() {
        Date currentDate = new Date();
        // This uses wall-clock time, e.g. built at 1000 ms and queried at 1250 ms gives 250. A
        // clock change in between can skew the result or make it negative.
        return currentDate.getTime() - getStartTime().getTime();
    }

    /**
     * @return - body content type header value
     */
    public String getBodyContentType() {
        // An empty string means no body content type by default. Subclasses that send a body
        // override this.
        return "";
    }

    @Override
    public String getCustomLoggingPayload() {
        return null;
    }


}
