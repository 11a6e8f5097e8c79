/*
 * Carries one source's rules: whether it is allowed, which customer verification method applies,
 * and the no-CVM limit. A new option starts BLOCKED, with the DEFAULT method and a zero limit. The
 * package-private copy constructor lets the container derive per-scheme options from a source's
 * option.
 */
package io.mpos.internal.processing;

import io.mpos.accessory.processing.option.CvmType;

import java.math.BigDecimal;

/** The gateway's rules for one card source (or one scheme on one source). */
public class SourceOption implements io.mpos.core.options.SourceOption {
    public enum AllowanceState {
        ALLOWED, BLOCKED
    }

    public enum GatewayFeatureOption {
        READ_LOYALTY_CARD
    }

    public enum ProcessingOption {
        QUICK_CHIP,
        US_MAGSTRIPE_REQUIRES_CREDIT_DEBIT_SELECTION_BY_MERCHANT,
        NFC_ENABLE_REQUIRES_INTERACTION,
        NFC_DISABLE_USE_OF_INTERFACE_SWITCH_INSTEAD_OF_TRY_OTHER_CARD
    }

    private AllowanceState allowanceState = AllowanceState.BLOCKED;
    private CustomerVerificationMethod customerVerificationMethod = CustomerVerificationMethod.DEFAULT;
    private BigDecimal noCvmLimit = BigDecimal.ZERO;

    public SourceOption() {
    }

    SourceOption(SourceOption other) {
        this.allowanceState = other.allowanceState;
        this.customerVerificationMethod = other.customerVerificationMethod;
        this.noCvmLimit = other.noCvmLimit;
    }

    public AllowanceState getAllowanceState() { return allowanceState; }
    public void setAllowanceState(AllowanceState allowanceState) { this.allowanceState = allowanceState; }
    /**
     * A null state counts as not allowed.
     */
    public boolean isAllowed() { return allowanceState == AllowanceState.ALLOWED; }
    @Override public CustomerVerificationMethod getCustomerVerificationMethod() { return customerVerificationMethod; }
    public void setCustomerVerificationMethod(CustomerVerificationMethod method) { this.customerVerificationMethod = method; }
    /**
     * Maps by constant name. Enum.valueOf throws IllegalArgumentException if CvmType has no
     * constant of the same name, and a null method throws NullPointerException.
     */
    @Override public CvmType getCvmType() { return CvmType.valueOf(customerVerificationMethod.name()); }
    @Override public BigDecimal getLimit() { return noCvmLimit; }
    public void setNoCvmLimit(BigDecimal noCvmLimit) { this.noCvmLimit = noCvmLimit; }
}
