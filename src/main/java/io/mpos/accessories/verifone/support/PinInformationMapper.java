/*
 * Turns Verifone PIN-related callbacks into PinInformation values. Merchant-flag results become a
 * status with zero digits, and keypad callbacks become started or updated events carrying the
 * callback's getDigit value.
 */
package io.mpos.accessories.verifone.support;

import io.mpos.accessories.verifone.callback.response.MerchantFlagsCallback;
import io.mpos.accessories.verifone.callback.response.PinCallback;
import io.mpos.paymentdetails.PinInformation;
import io.mpos.paymentdetails.PinInformationStatus;
import io.mpos.shared.paymentdetails.DefaultPinInformation;

public final class PinInformationMapper {

    public static PinInformation toPinInformation(MerchantFlagsCallback response) {
        // isApproved is checked first, so it wins if both flags are set. Approved maps to
        // INCORRECT and declined maps to LAST_TRY, each with 0, and a callback with neither flag
        // yields null.
        if (response.isApproved()) {
            return new DefaultPinInformation(PinInformationStatus.INCORRECT, 0);
        } else if (response.isDeclined()) {
            return new DefaultPinInformation(PinInformationStatus.LAST_TRY, 0);
        } else {
            return null;
        }
    }

    public static PinInformation toPinUpdateInformation(PinCallback pinCallback) {
        // A callback equal to a freshly created empty one marks the start of entry. Every other
        // callback, whether entry is completed or not, is reported as UPDATED with its digit
        // value.
        if(PinCallback.createEmpty().equals(pinCallback)) {
            return new DefaultPinInformation(PinInformationStatus.STARTED, pinCallback.getDigit());
        } else if(pinCallback.isEntryCompleted()) {
            return new DefaultPinInformation(PinInformationStatus.UPDATED, pinCallback.getDigit());
        } else {
            return new DefaultPinInformation(PinInformationStatus.UPDATED, pinCallback.getDigit());
        }
    }

}
