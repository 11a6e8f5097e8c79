/*
 * Holds a PIN entry status and the number of digits entered so far, and turns such a value into
 * centered, localized display lines. constructPINEntryText chooses a prompt by status and passes
 * the digit count as asterisks. COMPLETED shows PIN_OK without digits.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PinInformation;
import io.mpos.paymentdetails.PinInformationStatus;
import io.mpos.shared.helper.Helper;
import io.mpos.shared.localization.LocalizationPrompt;
import io.mpos.shared.localization.LocalizationServer;

import java.util.Locale;

public class DefaultPinInformation implements PinInformation {

    /**
     * Package-private, so code in this package can read or change these fields directly.
     */
    PinInformationStatus mPinInformationStatus;
    int mDigits;

    public static String[] constructPINEntryText(PinInformation pinInformation, int width, Locale locale) {
        // The string stays empty when the digit count is zero or less. Otherwise Helper builds it
        // from the count and an asterisk.
        String pinDigits = "";
        if (pinInformation.getDigits() > 0) {
            pinDigits = Helper.fillStringWithCharacter(pinInformation.getDigits(), "*");
        }

        // STARTED and UPDATED share PIN_STATUS. A status not listed returns null, and a null
        // status throws NullPointerException from the switch.
        switch(pinInformation.getStates()) {
            case STARTED:
                return LocalizationServer.getInstance().getCenteredLocalizationArray(locale, width, LocalizationPrompt.PIN_STATUS, pinDigits);
            case UPDATED:
                return LocalizationServer.getInstance().getCenteredLocalizationArray(locale, width, LocalizationPrompt.PIN_STATUS, pinDigits);
            case LAST_TRY:
                return LocalizationServer.getInstance().getCenteredLocalizationArray(locale, width, LocalizationPrompt.PIN_LAST_TRY, pinDigits);
            case INCORRECT:
                return LocalizationServer.getInstance().getCenteredLocalizationArray(locale, width, LocalizationPrompt.PIN_INCORRECT, pinDigits);
            case COMPLETED:
                return LocalizationServer.getInstance().getCenteredLocalizationArray(locale, width, LocalizationPrompt.PIN_OK);
            default:
                return null;
        }
    }

    public DefaultPinInformation(PinInformationStatus status, int digits) {
        mPinInformationStatus = status;
        mDigits = digits;
    }

    @Override
    public int getDigits() {
        return mDigits;
    }

    @Override
    public PinInformationStatus getStates() {
        return mPinInformationStatus;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DefaultPinInformation{");
        sb.append("mPinInformationStatus=").append(mPinInformationStatus);
        sb.append(", mDigits=").append(mDigits);
        sb.append('}');
        return sb.toString();
    }
}
