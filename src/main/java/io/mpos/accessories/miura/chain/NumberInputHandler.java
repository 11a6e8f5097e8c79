/*
 * Lets the customer enter a number on the PED, from one GET NUMERIC DATA command. The setters only
 * store values, so they must be called before sendRequest, which reads them all. sendRequest
 * collects the TLVs into a flat list and sends it as one APDU: prompts, optional digit format,
 * auto-confirm, optional default number, optional amount block and optional language.
 * processResponse turns the typed ASCII digits into a decimal string, with fractionDigits as its
 * scale, and reports through the message callback, which stands in for the chain listener.
 */
package io.mpos.accessories.miura.chain;

import io.mpos.accessories.miura.MiuraPaymentAccessory;
import io.mpos.accessories.miura.chain.handlers.MessageCallback;
import io.mpos.accessories.miura.messages.MiuraRequest;
import io.mpos.accessories.miura.messages.response.MiuraResponse;
import io.mpos.accessories.miura.messages.response.MiuraResponseNumericData;
import io.mpos.accessories.miura.tlv.SecurePromptTlv;
import io.mpos.shared.errors.DefaultMposError;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.helper.ByteHelper;
import io.mpos.specs.iso7816.ApduCommand;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the customer type a number on the PED (GET NUMERIC DATA). The typed number goes to
 * onMessage as a decimal string with the configured fraction digits; an input the PED ended
 * without a number (cancelled, or aborted: SW 9F41) goes to onReady; other failures to onError.
 */
public final class NumberInputHandler extends ChainHandler {

    public static final byte CLA = (byte) 0xD2;
    public static final byte INS = (byte) 0x04;
    /** The default number sent, and the number typed in the answer (ASCII digits). */
    public static final byte[] TAG_NUMBER = {(byte) 0xDF, (byte) 0xA2, 0x08};
    /** Integer and fraction digits allowed, one byte each. */
    private static final byte[] TAG_NUMBER_FORMAT = {(byte) 0xDF, (byte) 0xA2, 0x04};
    /**
     * Sent with every request, as 01 when auto-confirm is set and 00 otherwise.
     */
    private static final byte[] TAG_AUTO_CONFIRM = {(byte) 0xDF, (byte) 0xA2, 0x07};
    /** EMV tags of the amount shown above the input: amount (n12), currency code (n4), exponent (n1). */
    private static final byte[] TAG_AMOUNT = {(byte) 0x9F, 0x02};
    private static final byte[] TAG_CURRENCY_CODE = {0x5F, 0x2A};
    private static final byte[] TAG_CURRENCY_EXPONENT = {0x5F, 0x36};
    /**
     * Filled with Locale.getLanguage() as ASCII, e.g. "de" for a German locale.
     */
    private static final byte[] TAG_LANGUAGE = {0x5F, 0x2D};

    /**
     * Needs at least three entries; sendRequest reads indexes 0 to 2.
     */
    private final int[] prompt;
    private final Locale locale;
    private final MessageCallback callback;
    private Integer integerDigits;
    /**
     * Also the scale of the default number sent and of the number read back; null means scale 0.
     */
    private Integer fractionDigits;
    private boolean autoConfirm;
    private BigDecimal defaultNumber;
    private BigDecimal amount;
    private String currencyIsoNumber;
    private String exponent;

    /** The three prompt indexes are the PED's prompts for the lines above, at and below the input. */
    public NumberInputHandler(MiuraPaymentAccessory paymentAccessory, int[] prompt, Locale locale, MessageCallback callback) {
        // No chain listener is given; results reach the caller only through the message callback.
        super(paymentAccessory, null);
        this.prompt = prompt;
        this.locale = locale;
        this.callback = callback;
    }

    /**
     * The format TLV is sent only when both values are set, and each goes as one byte via
     * byteValue.
     */
    public void setDigits(Integer integerDigits, Integer fractionDigits) {
        this.integerDigits = integerDigits;
        this.fractionDigits = fractionDigits;
    }

    public void setAutoConfirm(boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public void setDefaultNumber(BigDecimal defaultNumber) {
        this.defaultNumber = defaultNumber;
    }

    /** A null amount shows none; the ISO number and exponent are decimal strings. */
    public void setAmount(BigDecimal amount, String currencyIsoNumber, String exponent) {
        this.amount = amount;
        this.currencyIsoNumber = currencyIsoNumber;
        this.exponent = exponent;
    }

    @Override
    protected void onError(DefaultMposError error) {
        if (callback != null) {
            callback.onError(this, error);
        }
    }

    @Override
    public Class[] getExpectedResponseTypes() {
        return new Class[]{MiuraResponseNumericData.class};
    }

    /**
     * Left-pads with zeros to the length and leaves longer strings as they are, e.g. "978" to 4
     * gives "0978"; the result is read as hex, giving packed BCD.
     */
    private static String digits(String number, int length) {
        StringBuilder padded = new StringBuilder(number);
        while (padded.length() < length) {
            padded.insert(0, '0');
        }
        return padded.toString();
    }

    @Override
    public void sendRequest() {
        List<TlvObject> data = new ArrayList<>();
        data.add(SecurePromptTlv.of(prompt[0], prompt[1], prompt[2]));
        if (integerDigits != null && fractionDigits != null) {
            data.add(new PrimitiveTlv(TAG_NUMBER_FORMAT, new byte[]{integerDigits.byteValue(), fractionDigits.byteValue()}));
        }
        data.add(new PrimitiveTlv(TAG_AUTO_CONFIRM, new byte[]{(byte) (autoConfirm ? 0x01 : 0x00)}));
        if (defaultNumber != null) {
            // The default goes as unscaled ASCII digits: 12.5 with two fraction digits becomes
            // 12.50 and then "1250"; with none it rounds half up to "13".
            int scale = fractionDigits == null ? 0 : fractionDigits;
            String unscaled = defaultNumber.setScale(scale, java.math.RoundingMode.HALF_UP).unscaledValue().toString();
            data.add(new PrimitiveTlv(TAG_NUMBER, unscaled.getBytes(StandardCharsets.US_ASCII)));
        }
        if (amount != null) {
            // When an amount is set, exponent must be a decimal string, or parseInt throws before
            // anything is sent.
            int scale = Integer.parseInt(exponent);
            // Amount 12.5 with exponent "2" becomes "1250", padded to "000000001250" and sent as
            // six BCD bytes; currency "978" goes as 09 78, and the exponent as 02.
            String minorUnits = amount.movePointRight(scale).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
            data.add(new PrimitiveTlv(TAG_AMOUNT, ByteHelper.fromHexString(digits(minorUnits, 12))));
            data.add(new PrimitiveTlv(TAG_CURRENCY_CODE, ByteHelper.fromHexString(digits(currencyIsoNumber, 4))));
            data.add(new PrimitiveTlv(TAG_CURRENCY_EXPONENT, ByteHelper.fromHexString(digits(exponent, 2))));
        }
        if (locale != null) {
            data.add(new PrimitiveTlv(TAG_LANGUAGE, locale.getLanguage().getBytes(StandardCharsets.US_ASCII)));
        }
        byte[] tlvs = TLVHelper.serializeFlatTlvObjects(data.toArray(new TlvObject[0]));
        // P1 and P2 are zero and Le is FF.
        MiuraRequest request = new MiuraRequest(new ApduCommand(CLA, INS, (byte) 0x00, (byte) 0x00, tlvs, (byte) 0xFF));
        accessory.sendData(request.serialize());
    }

    @Override
    public void processResponse(MiuraResponse response) {
        if (!(response instanceof MiuraResponseNumericData)) {
            return;
        }
        String typed = ((MiuraResponseNumericData) response).getDigits();
        if (isSuccessResponse(response) && typed != null) {
            int scale = fractionDigits == null ? 0 : fractionDigits;
            // The typed digits are the unscaled value: "1250" with two fraction digits gives
            // "12.50", and an empty string gives "0.00".
            String number = new BigDecimal(new BigInteger(typed.isEmpty() ? "0" : typed), scale).toPlainString();
            if (callback != null) {
                callback.onMessage(this, number);
            }
        } else if (isSuccessResponse(response) || (response.getSw1() == (byte) 0x9F && response.getSw2() == 0x41)) {
            if (callback != null) {
                callback.onReady(this);
            }
        } else {
            reportError();
        }
    }
}
