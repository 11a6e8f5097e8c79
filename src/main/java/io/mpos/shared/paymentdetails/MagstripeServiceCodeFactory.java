/*
 * Builds the service code object for a magstripe card. A null code string gives an
 * EmptyServiceCode, and any other string gives a MagstripeServiceCode wrapping it.
 */
package io.mpos.shared.paymentdetails;

import io.mpos.paymentdetails.PaymentDetailsScheme;

public final class MagstripeServiceCodeFactory {
    private MagstripeServiceCodeFactory() {
    }

    public static MagstripeServiceCode build(PaymentDetailsScheme scheme, String serviceCode) {
        return serviceCode == null ? new io.mpos.internal.servicecode.EmptyServiceCode() : new MagstripeServiceCode(serviceCode);
    }
}
