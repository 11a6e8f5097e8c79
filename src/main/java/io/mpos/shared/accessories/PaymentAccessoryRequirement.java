/*
 * Handling needs of an accessory; AbstractPaymentAccessory keeps these in a set that starts empty.
 */
package io.mpos.shared.accessories;

public enum PaymentAccessoryRequirement {
    MANUAL_NFC_ACTIVATION, CONTACTLESS_ONLY_WORKAROUND, AUTHENTICATE_BEFORE_UPDATE
}
