package io.mpos.accessories.miura.chain;

/** Start values of a chain handler. */
public final class ChainDefaults {

    /** Retries made so far when a handler starts. */
    public static final int INITIAL_RETRY_COUNT = 0;

    private ChainDefaults() {
    }
}
