package io.mpos.accessories.verifone.protocol.command;

/** Aborts the transaction running on the reader: the system abort command. */
public class AbortTransactionCommand extends SystemAbortCommand {
}
