package io.mpos.accessories.verifone.protocol.command;

import io.mpos.accessories.verifone.command2.SystemAbortCommand;

/** Aborts the transaction running on the reader: the system abort command. */
public class AbortTransactionCommand extends SystemAbortCommand {
}
