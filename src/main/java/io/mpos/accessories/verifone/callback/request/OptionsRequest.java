/*
 * Builds a callback-target command that carries up to three independent boolean flags as items of
 * a BER-TLV container. A null flag leaves its item out, true is sent as the single byte 0x01 and
 * false as 0x00. encode() frames the container behind the target code and the version byte 0x01,
 * in the same order as the other requests in this package. Only the first and third flags have
 * setters here.
 */
package io.mpos.accessories.verifone.callback.request;

import io.mpos.accessories.verifone.protocol.command.VerifoneCommand;
import io.mpos.accessories.verifone.messages.CommandTarget;
import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OptionsRequest extends VerifoneCommand {

    /**
     * Each tag is two bytes; the second tag has the same bytes as the flag tag used by the toggle
     * and indexed requests.
     */
    private static final byte[] firstFlagTag = {(byte) 0xdf, 0x7c};
    private static final byte[] secondFlagTag = {(byte) 0xdf, 0x7f};
    private static final byte[] thirdFlagTag = {(byte) 0xdf, 0x6d};
    /**
     * Boxed so that an unset flag is omitted rather than sent as false.
     */
    private Boolean first;
    private Boolean second;
    private Boolean third;

    public CommandTarget getType() {
        return CommandTarget.CALLBACK;
    }

    public void setFirst(Boolean first) {
        this.first = first;
    }

    public byte getVersion() {
        return 0x01;
    }

    public void setThird(Boolean third) {
        this.third = third;
    }

    public byte[] serializeTlv() {
        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});
        // Items are added in the fixed order first, second, third, so the container lists them
        // that way no matter in which order the setters were called.
        if (first != null) {
            tlv.addItem(new PrimitiveTlv(firstFlagTag, new byte[] {first ? (byte) 0x01 : 0x00}));
        }
        if (second != null) {
            tlv.addItem(new PrimitiveTlv(secondFlagTag, new byte[] {second ? (byte) 0x01 : 0x00}));
        }
        // the third flag is sent with its value whenever it is present
        if (third != null) {
            tlv.addItem(new PrimitiveTlv(thirdFlagTag, new byte[] {third ? (byte) 0x01 : 0x00}));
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
