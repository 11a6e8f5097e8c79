/*
 * Keys that can answer a confirmation; ConfirmationBuilder always asks for OK and CANCEL.
 */
package io.mpos.accessories.components.interaction;

public enum ConfirmationKey {
    OK, CANCEL, BACK, NUMERIC
}
