/*
 * Interprets a device response sent during PIN entry, whose first byte lies in the inclusive range
 * from PIN_DIGITS_0 to NOT_RECOGNIZED. The constructor rejects any input outside that range and
 * keeps the first byte. getDigit turns that byte into an offset from the zero-digit code, and
 * isEntryCompleted combines the range check with the completed-entry status code.
 */
package io.mpos.accessories.verifone.callback.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;

public class PinCallback extends AbstractVerifoneResponse {

    /**
     * The raw first byte of the response, stored as received and not yet offset.
     */
    byte digit;
    public PinCallback(byte[] value) {
        super(value);

        if (!isValidPinCode(value)) {
            throw new IllegalArgumentException("Serialized form of response doesn't represent a PIN Callback!");
        }
        digit = value[0];
    }

    public static PinCallback createEmpty() {
        // The smallest input that passes validation: the zero-digit code followed by the
        // entry-started status.
        return new PinCallback(new byte[] { ApduStatus.PIN_DIGITS_0.getCode(), EmvStatus.PIN_ENTRY_STARTED.getCode() });
    }

    public static boolean isValidPinCode(byte[] data) {
        boolean isNotCommandSuccess = data[0] != ApduStatus.OK.getCode();
        boolean containsDigit = data[0] >= ApduStatus.PIN_DIGITS_0.getCode() && data[0] <= ApduStatus.NOT_RECOGNIZED.getCode();

        // Both conditions must hold, so the OK code is refused even if it falls inside the range.
        return isNotCommandSuccess && containsDigit;
    }

    public boolean isEntryCompleted() {
        return isSuccess() && EmvStatus.PIN_ENTRY_COMPLETED.equals(getStatusCode());
    }

    @Override
    public boolean isSuccess() {
        return this.getResultCode().getCode() >= ApduStatus.PIN_DIGITS_0.getCode()
                && this.getResultCode().getCode() <= ApduStatus.NOT_RECOGNIZED.getCode();
    }

    public int getDigit() {
        // Example: if the first byte equals the zero-digit code plus 3, this returns 3.
        return digit - ApduStatus.PIN_DIGITS_0.getCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof PinCallback)) {
            return false;
        }
        PinCallback that = (PinCallback) o;

        // Unlike the other callbacks, the status code is compared as well, so a started entry and
        // a completed entry with the same first byte are not equal.
        return getResultCode().equals(that.getResultCode()) && getStatusCode().equals(that.getStatusCode());
    }
}
