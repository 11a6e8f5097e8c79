/*
 * Requests PIN entry on the reader, by default with PedGetPinCommand, and handles the callbacks
 * the device sends while the PIN is typed. Merchant-flag callbacks are acknowledged with an
 * options reply, and PIN callbacks become PIN display-update events on the shared event bus. The
 * final reply is parsed as VerifonePinEntryResponse and routed by the base class.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.displayupdate.DisplayUpdateType;
import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.callback.request.OptionsRequest;
import io.mpos.accessories.verifone.callback.response.MerchantFlagsCallback;
import io.mpos.accessories.verifone.callback.response.PinCallback;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.PedGetPinCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifonePinEntryResponse;
import io.mpos.accessories.verifone.support.PinInformationMapper;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.shared.accessories.displayupdate.DefaultPINDisplayUpdateSupport;
import io.mpos.shared.accessories.modules.listener.CardProcessingRequestPINListener;
import io.mpos.shared.events.BusProvider;
import io.mpos.shared.events.providercomponent.AccessoryDisplayedTextUpdateBusEvent;

public class PinRequestHandler extends ResponseHandler {

    private CardProcessingRequestPINListener pinListener;

    public PinRequestHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler, final CardProcessingRequestPINListener listener) {
        super(accessory, fallbackHandler);
        this.pinListener = listener;
    }

    @Override
    public void handleResponse(byte[] rawResponse) {
        if(MerchantFlagsCallback.hasValidHeader(rawResponse)) {
            MerchantFlagsCallback callback = (MerchantFlagsCallback) parseResponse(rawResponse);
            // Approved and declined are told apart but change nothing; every merchant-flag
            // callback gets the same reply.
            if(callback.isApproved()) {
                // nop
            } else if(callback.isDeclined()) {
                // nop
            }

            // answer with command options

            OptionsRequest request = new OptionsRequest();
            // Only the third option is set; execute replaces the stored command with this request,
            // sends it and makes this handler the delegate again.
            request.setThird(true);
            setCommand(request);
            execute();
        } else if(PinCallback.isValidPinCode(rawResponse)) {
            PinCallback callback = (PinCallback) parseResponse(rawResponse);
            PinInformation pinInformation = PinInformationMapper.toPinUpdateInformation(callback);
            // fire event via bus event
            AccessoryDisplayedTextUpdateBusEvent event = new AccessoryDisplayedTextUpdateBusEvent(null, DisplayUpdateType.PIN, new DefaultPINDisplayUpdateSupport(this.accessory, pinInformation));
            // The event has a null source and wraps the mapped PIN information in display-update
            // support tied to this accessory, so subscribers see the digit progress; nothing is
            // sent back to the device.
            BusProvider.getInstance().post(event);

        } else {
            super.handleResponse(rawResponse);
        }
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] response) {
        if(PinCallback.isValidPinCode(response)) {
            return new PinCallback(response);
        } else if(MerchantFlagsCallback.hasValidHeader(response)) {
            return new MerchantFlagsCallback(response);
        }
        return new VerifonePinEntryResponse(response);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return new PedGetPinCommand();
    }
}
