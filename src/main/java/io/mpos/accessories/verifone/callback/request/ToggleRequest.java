/*
 * Builds a callback-target command with a single on/off flag item that is always present in the
 * TLV container; encode() writes the target code, the version byte 0x01, then the container.
 */
package io.mpos.accessories.verifone.callback.request;

import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.messages.CommandTarget;
import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ToggleRequest extends VerifoneCommand {

    private static final byte[] flagTag = {(byte) 0xdf, 0x7f};
    /**
     * Primitive boolean, so a flag that was never set is sent as false (0x00) rather than left out
     * as in the boxed-field requests.
     */
    private boolean enabled;

    public CommandTarget getType() {
        return CommandTarget.CALLBACK;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public byte getVersion() {
        return 0x01;
    }

    public byte[] serializeTlv() {
        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});
        // Example: after setEnabled(true) the container holds one flag item whose value is the
        // single byte 0x01.
        tlv.addItem(new PrimitiveTlv(flagTag, new byte[] {enabled ? (byte) 0x01 : 0x00}));

        return tlv.serialize();
    }

    @Override
    public byte[] encode() {
        try {
            ByteArrayOutputStream serializer = new ByteArrayOutputStream();
            serializer.write(getType().getCode());
            serializer.write(getVersion());
            serializer.write(serializeTlv());

            return serializer.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
