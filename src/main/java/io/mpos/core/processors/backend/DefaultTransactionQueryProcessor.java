/*
 * Passes the device information, service context, provider and options unchanged to
 * PayworksTxQueryProcessor, which supplies the query services; this class adds nothing of its own.
 */
package io.mpos.core.processors.backend;

import io.mpos.core.processors.ServiceContext;
import io.mpos.payworks.processing.PayworksTxQueryProcessor;
import io.mpos.platform.DeviceInformation;
import io.mpos.provider.Provider;
import io.mpos.provider.ProviderOptions;

/** The live query gateway: the payworks backend's query services. */
public class DefaultTransactionQueryProcessor extends PayworksTxQueryProcessor {

    public DefaultTransactionQueryProcessor(DeviceInformation deviceInformation, ServiceContext serviceContext, Provider provider, ProviderOptions providerOptions) {
        super(deviceInformation, serviceContext, provider, providerOptions);
    }
}
