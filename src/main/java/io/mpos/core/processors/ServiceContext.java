package io.mpos.core.processors;

/** Per-provider state shared by the backend requests (nothing yet beyond its identity). */
public class ServiceContext extends io.mpos.core.backend.ServiceContext {
}
