/*
 * Lists the transaction steps with their byte codes and finds a step from its byte through a
 * linear scan.
 */
package io.mpos.accessories.verifone.types;

public enum TransactionStep {
    CUSTOMER_SELECT_APPLICATION((byte) 0x00),
    CUSTOMER_CONFIRM_AMOUNT((byte) 0x01),
    STEP_CARDHOLDER_VERIFICATION((byte) 0x02),
    STEP_READ_APPLICATION_DATA((byte) 0x03),
    STEP_OFFLINE_DATA_AUTHENTICATION((byte) 0x04),
    FIRST_GENERATE_AC((byte) 0x05),
    SECOND_GENERATE_AC((byte) 0x06),
    APPLICATION_SELECTION_FINISHED((byte) 0x07),
    PIN_ENTRY((byte) 0x0a),
    CUSTOMER_SELECT_LANGUAGE((byte) 0x0b);

    private byte value;

    TransactionStep(byte value) {
        this.value = value;
    }

    public static TransactionStep fromValue(byte value) {
        // Unknown bytes, including the unused 0x08 and 0x09, return null rather than throwing, so
        // callers must check the result.
        for (TransactionStep step : getValues()) {
            if (step.value == value) {
                return step;
            }
        }

        return null;
    }

    public static TransactionStep[] getValues() {
        return TransactionStep.values().clone();
    }
}
