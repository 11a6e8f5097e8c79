/*
 * Sorts a Verifone response's APDU result code and EMV status code into the card-processing
 * module's error categories. isEmvFailure and isCvmRequired read the status code only when the
 * result code is OK or EMV_ERROR, and any other result code yields false. toEmvErrorType and
 * toFallbackStatus first check isEmvFailure and return UNKNOWN when it is false. They then map the
 * five failure statuses to an error type and to a fallback decision.
 */
package io.mpos.accessories.verifone.support;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.messages.EmvStatus;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.shared.accessories.modules.AbstractCardProcessingModule;

public final class EmvErrorClassifier {

    public static boolean isEmvFailure(AbstractVerifoneResponse response) {
        ApduStatus resultCode = response.getResultCode();
        EmvStatus statusCode = response.getStatusCode();

        // Status codes are only read for these two result codes. For example, EMV_FALLBACK paired
        // with any other result code is not treated as a failure.
        if (resultCode == ApduStatus.OK || resultCode == ApduStatus.EMV_ERROR) {
            switch (statusCode) {

                case EMV_ECCASH:
                case EMV_CARDERR:
                case EMV_CARDERR_FORMAT:
                case EMV_APP_BLOCKED:
                case EMV_FALLBACK:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static boolean isCvmRequired(AbstractVerifoneResponse response) {
        ApduStatus resultCode = response.getResultCode();
        EmvStatus statusCode = response.getStatusCode();

        if (resultCode == ApduStatus.OK || resultCode == ApduStatus.EMV_ERROR) {
            switch (statusCode) {

                // EMV_CVM is the only status that counts here. It is not among the failure
                // statuses, so no response is both a failure and a CVM request.
                case EMV_CVM:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static AbstractCardProcessingModule.EmvErrorType toEmvErrorType(AbstractVerifoneResponse response) {
        if (!isEmvFailure(response)) {
            return AbstractCardProcessingModule.EmvErrorType.UNKNOWN;
        }

        // EMV_FALLBACK counts as an unsupported card here, while toFallbackStatus marks it
        // ALLOWED. The two methods group the same statuses differently.
        switch (response.getStatusCode()) {
            case EMV_ECCASH:
            case EMV_APP_BLOCKED:
            case EMV_FALLBACK:
                return AbstractCardProcessingModule.EmvErrorType.CARD_NOT_SUPPORTED;

            case EMV_CARDERR:
            case EMV_CARDERR_FORMAT:
                return AbstractCardProcessingModule.EmvErrorType.CARD_ICC_ERROR;

            default:
                return AbstractCardProcessingModule.EmvErrorType.UNKNOWN;
        }
    }

    public static AbstractCardProcessingModule.FallbackStatus toFallbackStatus(AbstractVerifoneResponse response) {
        if (!isEmvFailure(response)) {
            return AbstractCardProcessingModule.FallbackStatus.UNKNOWN;
        }
        // Blocked applications and EMV_ECCASH forbid fallback, while card errors, format errors
        // and EMV_FALLBACK allow it.
        switch (response.getStatusCode()) {
            case EMV_ECCASH:
            case EMV_APP_BLOCKED:
                return AbstractCardProcessingModule.FallbackStatus.NOT_ALLOWED;

            case EMV_CARDERR:
            case EMV_CARDERR_FORMAT:
            case EMV_FALLBACK:
                return AbstractCardProcessingModule.FallbackStatus.ALLOWED;

            default:
                return AbstractCardProcessingModule.FallbackStatus.UNKNOWN;
        }
    }
}
