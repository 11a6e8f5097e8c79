/*
 * The environment a provider works against: mock, test or live, or unknown.
 */
package io.mpos.provider;

public enum ProviderMode {
    UNKNOWN, MOCK, TEST, LIVE
}
