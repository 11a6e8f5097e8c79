/*
 * Base class for modules that read the accessory's own log, returned as an array of lines.
 */
package io.mpos.shared.accessories.modules;

import io.mpos.accessories.payment.PaymentAccessory;

/** Reads the accessory's own log. */
public abstract class AbstractLogModule extends AbstractModule {
    public AbstractLogModule(PaymentAccessory accessory) {
        super(accessory);
    }

    public abstract String[] readLog();
}
