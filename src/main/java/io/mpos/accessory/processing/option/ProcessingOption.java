/*
 * Aliases three SourceOption.ProcessingOption constants for the accessory workflows. The fields
 * are the same enum values, so comparisons match under either name.
 */
package io.mpos.accessory.processing.option;

import io.mpos.internal.processing.SourceOption;

/** The gateway's processing options under the names the accessory workflows use. */
public final class ProcessingOption {
    public static final SourceOption.ProcessingOption NFC_ENABLE_REQUIRES_INTERACTION = SourceOption.ProcessingOption.NFC_ENABLE_REQUIRES_INTERACTION;
    public static final SourceOption.ProcessingOption NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD =
            SourceOption.ProcessingOption.NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD;
    public static final SourceOption.ProcessingOption US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT =
            SourceOption.ProcessingOption.US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT;

    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private ProcessingOption() {
    }
}
