/*
 * Drives an offline EMV transaction on the reader by sending the command given at construction,
 * then answering the device's intermediate callbacks until a final reply arrives.
 * Merchant-information callbacks get an OptionsRequest reply and, when the outcome is already
 * approved or declined, a PIN update to the start-transaction listener. PIN callbacks only produce
 * PIN updates. Everything else goes to the base routing, where parseResponse picks the callback or
 * transaction response class from the header. Sending a reply makes this handler the accessory
 * delegate again, so the whole exchange stays with one instance.
 */
package io.mpos.accessories.verifone.command;

import io.mpos.accessories.verifone.VerifoneE105PaymentAccessory;
import io.mpos.accessories.verifone.callback.request.OptionsRequest;
import io.mpos.accessories.verifone.callback.response.InfoTypeCallback;
import io.mpos.accessories.verifone.callback.response.MerchantFlagsCallback;
import io.mpos.accessories.verifone.callback.response.MerchantInfoCallback;
import io.mpos.accessories.verifone.callback.response.PinCallback;
import io.mpos.accessories.verifone.chain.ChainStep;
import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.accessories.verifone.response.VerifoneE105EmvTransactionResponse;
import io.mpos.accessories.verifone.support.PinInformationMapper;
import io.mpos.shared.accessories.modules.listener.CardProcessingStartTransactionListener;
import io.mpos.shared.helper.Log;
import io.mpos.shared.transactions.DefaultTransaction;

public class OfflineTransactionHandler extends ResponseHandler {


    private final DefaultTransaction transaction;
    private final CardProcessingStartTransactionListener startTransactionListener;

    public OfflineTransactionHandler(final VerifoneE105PaymentAccessory accessory, final ChainStep fallbackHandler, final DefaultTransaction transaction, final VerifoneCommand command, final CardProcessingStartTransactionListener startTransactionListener) {
        super(accessory, fallbackHandler);
        // Storing the command here means createCommand, which returns the stored command, does not
        // have to build one.
        setCommand(command);
        this.transaction = transaction;
        this.startTransactionListener = startTransactionListener;
    }

    @Override
    public void handleResponse(byte[] rawResponse) {
        Log.t("VerifoneE105StartOfflineTransactionHandler", "handle response in offline transaction handler");
        if (InfoTypeCallback.hasValidHeader(rawResponse)) {
            Log.t("VerifoneE105StartOfflineTransactionHandler", "identified as callback");
            InfoTypeCallback callback = new InfoTypeCallback(rawResponse);

            Log.t("VerifoneE105StartOfflineTransactionHandler", "type is: " + callback.getType());

            if(callback.getType() == InfoTypeCallback.InfoType.MerchantInformation) {
                // answer with confirmation options
                MerchantFlagsCallback response = (MerchantFlagsCallback) parseResponse(rawResponse);

                OptionsRequest confirmRequest = new OptionsRequest();

                // An approved or declined outcome is forwarded as PIN information and confirmed
                // with the third option flag; any other outcome is answered with the first flag
                // and produces no update.
                if(response.isDeclined() || response.isApproved()) {
                    startTransactionListener.pinUpdate(this.accessory, transaction, PinInformationMapper.toPinInformation(response), new String[0]);
                    confirmRequest.setThird(true);
                } else {
                    confirmRequest.setFirst(true);
                }
                // The reply replaces the stored command, so later calls to execute or
                // createCommand resend this options request rather than the original transaction
                // command.
                setCommand(confirmRequest);
                execute();
                return;
            }
        } else if(PinCallback.isValidPinCode(rawResponse)) {
            PinCallback response = (PinCallback) parseResponse(rawResponse);
            // PIN callbacks are reported and not answered; the handler remains the delegate, so
            // the device's next message also comes here.
            startTransactionListener.pinUpdate(this.accessory, transaction, PinInformationMapper.toPinUpdateInformation(response), new String[0]);

            return;
        }
        // Info callbacks of other types and all other replies reach base routing; for example a
        // DomesticLocal callback is parsed as MerchantInfoCallback and passed to a registered step
        // or the fallback.
        super.handleResponse(rawResponse);
    }

    @Override
    protected AbstractVerifoneResponse parseResponse(byte[] response) {
        Log.t("VerifoneE105StartOfflineTransactionHandler", "parsing response");
        if(InfoTypeCallback.hasValidHeader(response)) {
            Log.t("VerifoneE105StartOfflineTransactionHandler", "identified as callback");
            InfoTypeCallback callback = new InfoTypeCallback(response);

            Log.t("VerifoneE105StartOfflineTransactionHandler", "type is " + callback.getType());

            // Info types other than DomesticLocal and MerchantInformation fall through to the
            // transaction response class.
            if(callback.getType() == InfoTypeCallback.InfoType.DomesticLocal) {
                return new MerchantInfoCallback(response);
            }
            if(callback.getType() == InfoTypeCallback.InfoType.MerchantInformation) {
                return new MerchantFlagsCallback(response);
            }
        } else if(PinCallback.isValidPinCode(response)) {
            return new PinCallback(response);
        }
        return new VerifoneE105EmvTransactionResponse(response);
    }

    @Override
    protected VerifoneCommand createCommand() {
        return this.getCommand();
    }
}
