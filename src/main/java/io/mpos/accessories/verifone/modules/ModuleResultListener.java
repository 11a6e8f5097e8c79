package io.mpos.accessories.verifone.modules;

import io.mpos.accessories.payment.PaymentAccessory;
import io.mpos.errors.MposError;

/** Told the result of a module command: without an error it succeeded. */
public interface ModuleResultListener {
    void onModuleResult(PaymentAccessory paymentAccessory);

    void onModuleResult(PaymentAccessory paymentAccessory, MposError error);
}
