/*
 * Reuses EmvStartTransactionCommand's transaction handling but sends it as
 * EMV_OFFLINE_TRANSACTION. The constructor passes null as the parent's third argument. buildTlv()
 * is overridden to emit only the data-input TLV supplied by the parent's dataInputTlv(). encode()
 * attaches the parent's serializeTlv() output with the base secure-channel byte.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.shared.transactions.DefaultTransaction;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.TlvObject;

import java.util.Locale;

public class EmvOfflineTransactionCommand extends EmvStartTransactionCommand {

    public EmvOfflineTransactionCommand(Locale locale, DefaultTransaction transaction) {
        super(locale, transaction, null);
    }

    @Override
    protected ConstructedTlv buildTlv() {

        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});

        TlvObject dataInputTlv = dataInputTlv();
        // When dataInputTlv() returns null, the result is a constructed TLV with no items.
        if (dataInputTlv != null) {
            tlv.addItems(dataInputTlv);
        }

        return tlv;
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.EMV_OFFLINE_TRANSACTION.getCommandMessage();
        commandMessage.setSecureChannel(getSecureChannel());
        return commandMessage.getCommand(serializeTlv());
    }

}
