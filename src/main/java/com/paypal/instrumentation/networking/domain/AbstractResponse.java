/*
 * Shared base for responses that track errors: addError appends to a list created in the
 * constructor, hasErrors reports whether that list is non-empty, and getErrors returns that same
 * list object, so items added through it also change hasErrors.
 */
package com.paypal.instrumentation.networking.domain;

import com.paypal.instrumentation.networking.ServiceErrorHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractResponse implements ServiceErrorHandler {
    private List<ServiceError> errors;
    //abstraction of basic network response
    protected ServiceNetworkResponse networkResponse;
    /**
     * Independent of the error list: it starts false and changes only through this protected
     * field, so a response can report no errors and still not be a success.
     */
    protected boolean isSuccess = false;
    protected String _correlationId;

    public AbstractResponse() {
        this.errors 			= new ArrayList<>();
        this._correlationId 	= "";
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    @Override
    public void addError(ServiceError error) {
        this.errors.add(error);
    }

    @Override
    public boolean hasErrors() {
        return this.errors.size() > 0;
    }

    @Override
    public List<ServiceError> getErrors() {
        return this.errors;
    }

    public String getCorrelationId() {
        return _correlationId;
    }

    public void setCorrelationId(String pCorrelationId) {
        this._correlationId = pCorrelationId;
    }


}
