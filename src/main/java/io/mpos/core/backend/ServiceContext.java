package io.mpos.core.backend;

/** The gateway's service context as the backend services see it. */
public class ServiceContext extends io.mpos.internal.payworks.ServiceContext {
}
