package io.mpos.accessories.miura.chain;

/** Where a chain handler stands: working normally, or waiting for the PED to confirm an abort. */
public enum ChainState {
    NORMAL,
    AWAITING_TRANSACTION_ABORT
}
