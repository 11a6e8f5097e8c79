package io.mpos.internal.options;

/** The processing options as the gateways build them. */
public interface ProcessingOptionsContainer extends io.mpos.core.processing.ProcessingOptionsContainer {
}
