/*
 * Builds a callback-target command whose payload is a BER-TLV container holding an optional
 * one-byte index item and an optional on/off flag item. encode() writes the target code byte, then
 * the version byte 0x01, then the container from serializeTlv(). Fields that are still null are
 * left out of the container instead of being sent as zero.
 */
package io.mpos.accessories.verifone.callback.request;

import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.messages.CommandTarget;
import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IndexedOptionsRequest extends VerifoneCommand {

    /**
     * Two-byte item tags placed inside the container; the flag tag has the same bytes as the flag
     * tag of the toggle request and the second flag tag of the options request.
     */
    private static final byte[] indexTag = {(byte) 0xdf, 0x75};
    private static final byte[] flagTag = {(byte) 0xdf, 0x7f};
    /**
     * Boxed types let "not set" be told apart from 0 or false; only non-null values become items.
     */
    private Integer index;
    private Boolean enabled;

    public CommandTarget getType() {
        return CommandTarget.CALLBACK;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public byte getVersion() {
        return 0x01;
    }

    public byte[] serializeTlv() {
        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});
        if (index != null) {
            // byteValue keeps only the low 8 bits, so an index of 300 is sent as 0x2C (300 - 256 =
            // 44).
            tlv.addItem(new PrimitiveTlv(indexTag, new byte[] {index.byteValue()}));
        }
        if (enabled != null) {
            tlv.addItem(new PrimitiveTlv(flagTag, new byte[] {enabled ? (byte) 0x01 : 0x00}));
        }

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
