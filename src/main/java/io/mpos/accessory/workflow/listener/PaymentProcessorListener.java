package io.mpos.accessory.workflow.listener;

/** The accessory workflows' name for {@link io.mpos.core.processing.listener.PaymentProcessorListener}. */
public abstract class PaymentProcessorListener extends io.mpos.core.processing.listener.PaymentProcessorListener {
}
