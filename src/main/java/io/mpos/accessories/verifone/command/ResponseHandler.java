/*
 * Base for request and reply steps with the accessory. execute sends a command and makes the
 * handler the accessory's delegate, and the accessory hands every reply back through
 * handleResponse. The parsed reply then either triggers the next registered handler or goes to the
 * fallback ChainStep. Subclasses supply the default command and the reply parser.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class ResponseHandler {
    protected VerifoneE105PaymentAccessory accessory;
    protected ChainStep fallbackHandler;
    private Map handlersByType = new HashMap();

    protected AbstractVerifoneResponse currentResponseType;
    private VerifoneCommand currentCommand;

    public ResponseHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler) {
        this.accessory = accessory;
        this.fallbackHandler = fallbackHandler;
    }

    /**
     * The command is built only when none is stored and is then kept, so repeated calls resend the
     * same command; the delegate is set before sending so the reply is routed back to this
     * handler.
     */
    public void execute() {
        if(currentCommand == null) {
            currentCommand = createCommand();
        }
        this.accessory.setDelegateHandler(this);
        this.accessory.sendData(currentCommand.encode());
    }

    public void setCommand(VerifoneCommand command) {
        this.currentCommand = command;
    }

    public void registerHandler(AbstractVerifoneResponse type, ResponseHandler handler) {
        this.handlersByType.put(type, handler);
    }

    public void handleResponse(final byte[] rawResponse) {
        /*
         * base class only determines the type of response to delegate handling to a separate delegate.
         */
        this.currentResponseType = parseResponse(rawResponse);
        // The parsed reply object is the lookup key, so a match depends on how the response
        // classes define equality; a found handler is executed, sending its own command and taking
        // over as delegate.
        ResponseHandler handler = (ResponseHandler) handlersByType.get(this.currentResponseType);
        // in case there is no handler for this type, delegate to the default handler
        if(handler == null) {
            fallbackHandler.processResponse(this.currentResponseType);
        } else {
            handler.execute();
        }

    }
    public void addNextStep(AbstractVerifoneResponse type, ResponseHandler handler) {
        registerHandler(type, handler);
    }

    /**
     * Only stores the command; nothing is sent until execute.
     */
    public void sendRequest(VerifoneCommand command) {
        setCommand(command);
    }

    public AbstractVerifoneResponse getResponse() {
        return getResponseType();
    }

    public VerifoneCommand getCommand() {
        return this.currentCommand;
    }

    protected abstract AbstractVerifoneResponse parseResponse(byte[] response);
    protected abstract VerifoneCommand createCommand();

    /**
     * Null until the first reply has been handled.
     */
    public AbstractVerifoneResponse getResponseType() {
        return this.currentResponseType;
    }
}
