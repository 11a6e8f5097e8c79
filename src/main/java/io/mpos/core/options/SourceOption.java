package io.mpos.core.options;

import io.mpos.accessory.processing.option.CvmType;

import java.math.BigDecimal;

/** The gateway's rules for one card source (optionally for one scheme). */
public interface SourceOption {
    /** The verification the gateway forces; DEFAULT leaves it to the card and the accessory. */
    enum CustomerVerificationMethod {
        DEFAULT, NONE, SIGNATURE, PIN
    }

    CustomerVerificationMethod getCustomerVerificationMethod();

    CvmType getCvmType();

    /** Amounts up to this limit need no verification. */
    BigDecimal getLimit();
}
