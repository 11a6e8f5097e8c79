package io.mpos.core.processing.options;

import io.mpos.internal.processing.SourceOption;

/** The gateway's processing options under the names the provider uses. */
public final class ProcessingOption {
    public static final SourceOption.ProcessingOption QUICK_CHIP = SourceOption.ProcessingOption.QUICK_CHIP;

    private ProcessingOption() {
    }
}
