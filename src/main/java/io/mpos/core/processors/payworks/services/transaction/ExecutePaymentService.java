/*
 * Sends a card payment to a session-bound frontend endpoint as a flat key/value form and delivers
 * the parsed reply to the caller. The constructor puts the session identifier into the path and
 * collects all form fields through addTransactionParameters. That method uses schemeBrand,
 * paymentCode, toCvmString and addParameter to map scheme, transaction type, verification method,
 * accessory and card data into the shared parameters map. execute posts that map, and the base
 * request then calls this instance's onSuccess or onError. These unpack the reply and forward a
 * BackendExecuteTransactionResponseDTO or an MposError to callerCallback.
 */
package io.mpos.core.processors.payworks.services.transaction;

import io.mpos.core.backend.ServiceContext;
import io.mpos.accessories.Accessory;
import io.mpos.accessories.AccessoryType;
import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.paymentdetails.PaymentDetailsScheme;
import io.mpos.paymentdetails.PaymentDetailsSource;
import io.mpos.payworks.http.BaseRequest;
import io.mpos.payworks.http.ResponseCallback;
import io.mpos.payworks.http.SimpleRequest;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.ProviderMode;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.shared.helper.Log;
import io.mpos.shared.paymentdetails.DefaultPaymentDetails;
import io.mpos.shared.paymentdetails.IccInformation;
import io.mpos.shared.paymentdetails.MagstripeInformation;
import io.mpos.shared.paymentdetails.PaymentDetailsCustomerVerificationDetailed;
import io.mpos.shared.paymentdetails.PaymentDetailsIccWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsMagstripeWrapper;
import io.mpos.shared.paymentdetails.PaymentDetailsSchemesContainer;
import io.mpos.shared.processors.payworks.services.response.BackendObjectMapper;
import io.mpos.shared.processors.payworks.services.response.DTOConversionHelper;
import io.mpos.shared.processors.payworks.services.response.dto.BackendExecuteTransactionResponseDTO;
import io.mpos.shared.provider.WhitelistAccessory;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.shared.transactions.TransactionFlags;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.transactions.Transaction;
import io.mpos.transactions.TransactionType;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the transaction as a flat form to a session-bound endpoint. The reply carries URL-encoded
 * JSON after "URL="; onSuccess cuts it out and parses it before calling callerCallback.
 */
public final class ExecutePaymentService extends SimpleRequest implements ResponseCallback<String> {

    /**
     * Receiver of the final result; each path through onSuccess and onError ends in exactly one
     * call on it.
     */
    ResponseCallback<BackendExecuteTransactionResponseDTO> callerCallback;
    /**
     * Form fields keyed by name; a later addParameter with the same key replaces the earlier
     * value.
     */
    Map<String, String> parameters = new HashMap<String, String>();
    ProviderMode providerMode;

    public ExecutePaymentService(DeviceInformation deviceInformation, ServiceContext context, ProviderMode mode, WhitelistAccessory whitelistAccessory, ResponseCallback callback, Transaction transaction) {
        // The base class gets a null callback because this instance takes that role on the next
        // line.
        super(deviceInformation, context, mode, null);
        // the raw response is parsed here before it is handed to the caller's callback
        this.callback = this;
        this.callerCallback = callback;
        this.providerMode = mode;

        String session = transaction.getProcessingDetails().getSessionIdentifier();
        // The session identifier is appended as a ;jsessionid= path parameter, so the request is
        // addressed to that backend session.
        setPath("frontend/ExecutePayment;jsessionid=" + session);
        // All form fields are collected here, so they reflect the transaction and accessory as
        // they are at construction; execute does not rebuild them.
        addTransactionParameters(whitelistAccessory, transaction);
    }

    /**
     * Maps the detailed verification method to the backend's CVM name; UNKNOWN and any value not
     * listed give an empty string, which is still sent.
     */
    private String toCvmString(PaymentDetailsCustomerVerificationDetailed cvm) {
        switch (cvm) {
            case NONE:
                return "NO_CVM";
            case SIGNATURE:
                return "SIGNATURE";
            case PIN_OFFLINE_PLAINTEXT:
                return "PIN_PLAINTEXT_BY_ICC";
            case PIN_OFFLINE_PLAINTEXT_AND_SIGNATURE:
                return "PIN_PLAINTEXT_BY_ICC_AND_SIGNATURE";
            case PIN_OFFLINE_ENCIPHERED:
                return "PIN_ENCIPHERED_BY_ICC";
            case PIN_OFFLINE_ENCIPHERED_AND_SIGNATURE:
                return "PIN_ENCIPHERED_BY_ICC_AND_SIGNATURE";
            case PIN_ONLINE:
                return "PIN_ENCIPHERED_ONLINE";
            case CUSTOMER_DEVICE:
                return "CARDHOLDER_DEVICE";
            case UNKNOWN:
            default:
                return "";
        }
    }

    /**
     * Brand of the scheme as reported by PaymentDetailsSchemesContainer, or "__" when it has none,
     * so the form field is never empty.
     */
    protected String schemeBrand(PaymentDetailsScheme scheme) {
        PaymentDetailsSchemesContainer container = new PaymentDetailsSchemesContainer(scheme);
        String brand = container.getBrand();
        return brand != null ? brand : "__";
    }

    /**
     * Builds "method.type" from the scheme's method (or "__") and a two-letter code for the
     * transaction type. An override other than UNKNOWN replaces the transaction's own type, and
     * CREDIT and REFUND both map to "RF". Example: with a null method, type CHARGE and override
     * REFUND, the result is "__.RF"; with override UNKNOWN it is "__.DB".
     */
    protected String paymentCode(PaymentDetailsScheme scheme, TransactionType transactionType, TransactionType transactionTypeOverride) {
        PaymentDetailsSchemesContainer container = new PaymentDetailsSchemesContainer(scheme);
        String method = container.getMethod();
        if (method == null) {
            method = "__";
        }
        String type = "__";
        if (transactionTypeOverride != TransactionType.UNKNOWN) {
            transactionType = transactionTypeOverride;
        }
        switch (transactionType) {
            case CHARGE:
                type = "DB";
                break;
            case REFUND:
                type = "RF";
                break;
            case PREAUTHORIZE:
                type = "PA";
                break;
            case CREDIT:
                type = "RF";
                break;
            case UNKNOWN:
            default:
                type = "__";
        }
        return method + "." + type;
    }

    @Override
    public void onError(BaseRequest request, MposError error) {
        // The source reported to the caller is always this service, not the request the base class
        // passed in.
        callerCallback.onError(this, error);
    }

    @Override
    public void onSuccess(BaseRequest request, String data) {
        if (data == null) {
            DefaultMposError mposError = new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "No response received!");
            // onError hands the error to callerCallback with this request as the source.
            onError(this, mposError);
            return;
        }
        // the response JSON is URL-encoded in the value following the redirect's "URL="
        String escapedQuery = null;
        int indexOfURL = data.indexOf("URL=");
        // The search for '=' starts after "URL=", so it finds the next '=' inside the URL, and the
        // value runs from there to the next double quote. Example: in URL=r?d=%7B%7D" the text
        // between "d=" and the quote, %7B%7D, is cut out and later decoded to {}.
        int indexOfEquals = data.indexOf("=", indexOfURL + 4);
        int indexOfQuotes = data.indexOf("\"", indexOfURL + 5);
        // Unless all three positions are found in this order, escapedQuery stays null and a "Weird
        // response" error is raised.
        if (indexOfURL > 0 && indexOfEquals > indexOfURL && indexOfQuotes > indexOfEquals) {
            escapedQuery = data.substring(indexOfEquals + 1, indexOfQuotes);
        }
        if (escapedQuery == null) {
            DefaultMposError mposError = new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "Weird response: " + data);
            onError(this, mposError);
            return;
        }

        BackendExecuteTransactionResponseDTO paymentServicesResponse;
        try {
            // The cut-out value is percent-decoded as UTF-8 before JSON mapping; a decoding or
            // mapping failure lands in the catch, with the raw body and the exception message in
            // the error text.
            String decodedQuery = URLDecoder.decode(escapedQuery, "utf-8");

            BackendObjectMapper mapper = new BackendObjectMapper();
            Log.t("ExecuteTransactionRouteExternalService", "Execute JSON: " + decodedQuery);
            paymentServicesResponse = mapper.readValue(decodedQuery, BackendExecuteTransactionResponseDTO.class);
        } catch (Exception e) {
            DefaultMposError mposError = new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "Weird response:" + data + " Exception thrown " + e.getLocalizedMessage());
            mposError.add(e);
            onError(this, mposError);
            return;
        }
        // A mapper that returns null without throwing is reported separately, with the raw body.
        if (paymentServicesResponse == null) {
            onError(this, new DefaultMposError(ErrorType.SERVER_INVALID_RESPONSE, "Could not parse server response:" + data));
            return;
        }
        callerCallback.onSuccess(this, paymentServicesResponse);
    }

    protected void addTransactionParameters(WhitelistAccessory whitelistAccessory, Transaction transaction) {
        // A transaction with an UNKNOWN scheme gets no fields at all, so execute then posts an
        // empty form.
        if (PaymentDetailsScheme.UNKNOWN.equals(transaction.getPaymentDetails().getScheme())) {
            return;
        }
        DTOConversionHelper dtoConversionHelper = new DTOConversionHelper();
        PaymentDetailsScheme scheme = transaction.getPaymentDetails().getScheme();
        addParameter("ACCOUNT.POS.TRANSACTION_SOURCE", "POS");
        addParameter("ACCOUNT.BRAND", schemeBrand(scheme));
        addParameter("CRITERION.transaction.paymentDetails.scheme", transaction.getPaymentDetails().getScheme().name());
        // The payment details and the transaction must be the Default implementations; any other
        // type makes these casts throw ClassCastException during construction.
        DefaultPaymentDetails defaultPaymentDetails = (DefaultPaymentDetails) transaction.getPaymentDetails();
        addParameter("CRITERION.transaction.paymentDetails.cvm", toCvmString(defaultPaymentDetails.getCustomerVerificationDetailed()));
        // ENTRY_MODE and the source criterion below carry the same converted source string.
        addParameter("ACCOUNT.POS.ENTRY_MODE", dtoConversionHelper.createPaymentDetailsSourceString(transaction.getPaymentDetails().getSource()));

        PaymentDetailsScheme paymentDetailsScheme = transaction.getPaymentDetails().getScheme();
        TransactionType transactionType = transaction.getType();
        DefaultTransaction defaultTransaction = (DefaultTransaction) transaction;
        // The internal type override, when it is not UNKNOWN, decides the PAYMENT.CODE type in
        // place of getType().
        TransactionType transactionTypeOverride = defaultTransaction.getInternalTypeOverride();
        addParameter("PAYMENT.CODE", paymentCode(paymentDetailsScheme, transactionType, transactionTypeOverride));
        addParameter("CRITERION.transaction.paymentDetails.source", dtoConversionHelper.createPaymentDetailsSourceString(transaction.getPaymentDetails().getSource()));


        // Processing hints
        if (TransactionFlags.ApprovalType.OFFLINE == defaultTransaction.getFlags().getApprovalType()) {
            // Only offline-approved transactions carry this hint; for others the key is absent
            // rather than FALSE.
            addParameter("PROCESSING.POS.OFFLINE_AUTHORIZATION", "TRUE");
        }

        // These accessory fields are guarded so that a missing value leaves the key out, where
        // addParameter would otherwise send an empty string.
        if (whitelistAccessory.getSoftwareVersion() != null) {
            addParameter("CRITERION.terminal.softwareVersion", whitelistAccessory.getSoftwareVersion());
        }
        if (whitelistAccessory.getConfigurationVersion() != null) {
            addParameter("CRITERION.terminal.configurationVersion", whitelistAccessory.getConfigurationVersion());
        }
        // The terminal identifier is looked up per scheme, so one accessory can report different
        // IDs for different schemes.
        String terminalId = whitelistAccessory.getTerminalId(scheme);
        if (terminalId != null) {
            addParameter("ACCOUNT.POS.TERMINAL_ID", terminalId);
        }
        addParameter("CONTACT.EMAIL", "dev.null@gateway.example");

        addParameter("CRITERION.sdkVersion", buildUserAgent());
        // The accessory and its details are dereferenced below without checks, so both must be
        // set; the serial number goes out twice, as terminal serial and as ACCOUNT.POS.DEVICE_ID.
        Accessory accessory = defaultTransaction.getAccessory();
        // Device Details
        addParameter("CRITERION.terminal.serialNumber", accessory.getAccessoryDetails().getSerialNumber());
        // A VERIFONE_E355 is reported under the VERIFONE_E355_VIPA name; every other type uses its
        // own enum name.
        AccessoryType accessoryType = accessory.getType() == AccessoryType.VERIFONE_E355 ? AccessoryType.VERIFONE_E355_VIPA : accessory.getType();
        addParameter("CRITERION.terminal.model", accessoryType.name());
        addParameter("ACCOUNT.POS.PIN_ENTRY_CAPABILITY", "PIN_ENTRY_AVAILABLE");

        addParameter("ACCOUNT.POS.DEVICE_ID", accessory.getAccessoryDetails().getSerialNumber());
        // The device type is chosen three ways: a MOCK accessory sends the type string from its
        // details, a VERIFONE_E355 sends VERIFONE_E355_VIPA, and all others use the conversion
        // helper's string for the type.
        addParameter("ACCOUNT.POS.DEVICE_TYPE", AccessoryType.MOCK.equals(accessory.getType()) ? accessory.getAccessoryDetails().getType() : accessory.getType() == AccessoryType.VERIFONE_E355 ? AccessoryType.VERIFONE_E355_VIPA.name() : new DTOConversionHelper().createAccessoryTypeString(accessory.getType()));

        // Card data comes from one of two branches by source: magnetic stripe (including
        // fallback), or chip and contactless; any other source adds no card fields.
        if (transaction.getPaymentDetails().getSource() == PaymentDetailsSource.MAGNETIC_STRIPE
                || transaction.getPaymentDetails().getSource() == PaymentDetailsSource.MAGNETIC_STRIPE_FALLBACK) {
            PaymentDetailsMagstripeWrapper wrapper = new PaymentDetailsMagstripeWrapper(defaultTransaction.getPaymentDetails());
            MagstripeInformation magstripeInformation = wrapper.getMagstripeInformation();
            addParameter("ACCOUNT.POS.ENCRYPTED_SRED_DATA", magstripeInformation.getSredData());
            addParameter("ACCOUNT.POS.ENCRYPTED_SRED_KSN", magstripeInformation.getSredKSN());
            // The PIN block and its KSN are sent only as a pair; if either is missing, neither key
            // is added.
            if (magstripeInformation.getPinData() != null && magstripeInformation.getPinKSN() != null) {
                addParameter("ACCOUNT.POS.ENCRYPTED_PIN_DATA", magstripeInformation.getPinData());
                addParameter("ACCOUNT.POS.ENCRYPTED_PIN_KSN", magstripeInformation.getPinKSN());
            }
            if (magstripeInformation.getCardholderName() != null) {
                addParameter("ACCOUNT.HOLDER", magstripeInformation.getCardholderName());
            }

            // Track 3 is sent only when non-empty, as the hex form of its US-ASCII bytes.
            if (magstripeInformation.getUnencryptedTrack3() != null
                    && magstripeInformation.getUnencryptedTrack3().length() > 0) {
                addParameter("ACCOUNT.POS.TRACK_3", ByteHelper.toHexShortString(magstripeInformation.getUnencryptedTrack3().getBytes(Charset.forName("US-ASCII"))));
            }
            addParameter("CRITERION.transaction.paymentDetails.maskedAccount", magstripeInformation.getMaskedAccountNumber());
            Log.d("ExecuteTransactionRouteExternalService", magstripeInformation.getSredData());
            Log.d("ExecuteTransactionRouteExternalService", magstripeInformation.getSredKSN());
        } else if (transaction.getPaymentDetails().getSource() == PaymentDetailsSource.ICC || transaction.getPaymentDetails().getSource() == PaymentDetailsSource.NFC_ICC || transaction.getPaymentDetails().getSource() == PaymentDetailsSource.NFC_MAGSTRIPE) {
            PaymentDetailsIccWrapper wrapper = new PaymentDetailsIccWrapper(defaultTransaction.getPaymentDetails());
            // The ARQC data objects are serialized into one flat TLV byte string and sent as hex,
            // upper-cased for ICC_DATA and unchanged for the ARQC criterion; if serialization
            // yields null, both keys are left out.
            byte[] serialized = TLVHelper.serializeFlatTlvObjects(wrapper.getDataArqc());
            if (serialized != null) {
                String iccRaw = ByteHelper.toHexShortString(serialized);
                addParameter("ACCOUNT.POS.ICC_DATA", iccRaw.toUpperCase());
                addParameter("CRITERION.transaction.paymentDetails.iccData.arqc", iccRaw);
            }
            addParameter("ACCOUNT.POS.TRANSACTION_SEQUENCE_NUMBER", wrapper.getTransactionSequenceNumber());
            //should prefer sequence number from Icc Information then from Emv data
            String sequenceNumber = wrapper.getIccInformation().getCardSequenceNumber();
            if (sequenceNumber == null) {
                // If both sources are null the key still goes out, as an empty string through
                // addParameter.
                sequenceNumber = wrapper.getCardSequenceNumber();
            }
            Log.t("ExecuteTransactionRouteExternalService", "sequence number is now set to " + sequenceNumber);
            addParameter("ACCOUNT.POS.PAN_SEQUENCE_NUMBER", sequenceNumber);
            IccInformation iccInformation = wrapper.getIccInformation();
            addParameter("ACCOUNT.POS.ENCRYPTED_SRED_DATA", iccInformation.getSredData());
            addParameter("ACCOUNT.POS.ENCRYPTED_SRED_KSN", iccInformation.getSredKSN());
            if (iccInformation.getPinData() != null && iccInformation.getPinKSN() != null) {
                addParameter("ACCOUNT.POS.ENCRYPTED_PIN_DATA", iccInformation.getPinData());
                addParameter("ACCOUNT.POS.ENCRYPTED_PIN_KSN", iccInformation.getPinKSN());
            }
            if (iccInformation.getCardholderName() != null) {
                addParameter("ACCOUNT.HOLDER", iccInformation.getCardholderName());
            }
            // Expiry year and month are sent as the wrapper reports them from the chip application
            // data.
            addParameter("ACCOUNT.EXPIRY_YEAR", wrapper.getApplicationExpiryDateYear());
            addParameter("ACCOUNT.EXPIRY_MONTH", wrapper.getApplicationExpiryDateMonth());

            Log.d("ExecuteTransactionRouteExternalService", iccInformation.getSredData());
            Log.d("ExecuteTransactionRouteExternalService", iccInformation.getSredKSN());
            addParameter("CRITERION.transaction.paymentDetails.maskedAccount", wrapper.getIccInformation().getMaskedAccountNumber());
        }
    }

    public void addParameter(String key, String value) {
        // Null values become empty strings, so every key added is present in the form; the
        // substitution is logged with the key.
        if (value == null) {
            Log.d("ExecuteTransactionRouteExternalService", "Whooo, don't add a null value. Will add an empty string instead. key: " + key);
            value = "";
        }
        parameters.put(key, value);
    }

    @Override
    public void execute() {
        // Posts the map built during construction; nothing is added here.
        postForm(getUrl(), parameters);
    }
}
