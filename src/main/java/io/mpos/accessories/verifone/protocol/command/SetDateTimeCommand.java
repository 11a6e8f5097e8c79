/*
 * Builds the frame that sets the device's date and time: a four-byte header (SYSTEM target,
 * command 0x09, secure channel, sub-command 0x00), then a TLV body from encodeDateTime(). The time
 * is fixed when the object is built, and each encode() call encodes that stored value again. A
 * write failure is logged, and an empty array is returned instead of a partial frame.
 */
package io.mpos.accessories.verifone.protocol.command;

import io.mpos.accessories.verifone.messages.CommandTarget;
import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.accessories.verifone.support.TimestampEncoder;
import io.mpos.shared.helper.Log;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class SetDateTimeCommand extends VerifoneCommand {

    /**
     * Milliseconds since the epoch, the same unit Calendar.setTimeInMillis takes; it is passed to
     * TimestampEncoder on every encode.
     */
    private final long timeMillis;

    public SetDateTimeCommand(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public CommandTarget getTarget() {
        return CommandTarget.SYSTEM;
    }

    public byte getCommandCode() {
        return 0x09;
    }

    public byte getSubCommand() {
        return (byte) 0x00;
    }

    @Override
    public byte[] encode() {
        ByteArrayOutputStream attachmentArrayStream = new ByteArrayOutputStream();
        try {
            // The header order is target, command code, secure channel, sub-command, and then the
            // TLV body.
            attachmentArrayStream.write(getTarget().getCode());
            attachmentArrayStream.write(getCommandCode());
            attachmentArrayStream.write(getSecureChannel());
            attachmentArrayStream.write(getSubCommand());
            // If encodeDateTime() hits its own failure, it returns an empty array, so the frame
            // here still holds the four header bytes but has no body.
            attachmentArrayStream.write(encodeDateTime());
        } catch (IOException e) {
            Log.e("VerifoneE105SetDateTimeCommand", e.getLocalizedMessage(), e);
            // Any bytes already written are dropped, so callers get all or nothing.
            return new byte[0];
        }
        return attachmentArrayStream.toByteArray();
    }

    /**
     * Encodes the stored timeMillis, not the current clock. It returns an empty array if
     * serialization fails.
     */
    public byte[] encodeDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        ByteArrayOutputStream attachmentArrayStream = new ByteArrayOutputStream();
        try {
            // The timestamp goes out as tag D0, nested inside the constructed container tag.
            PrimitiveTlv tag = new PrimitiveTlv(new byte[]{(byte) 0xD0}, TimestampEncoder.toTimestampBytes(timeMillis));
            ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});
            tlv.addItem(tag);
            attachmentArrayStream.write(tlv.serialize());
        } catch (IOException e) {
            Log.e("VerifoneE105SetDateTimeCommand", e.getLocalizedMessage(), e);
            return new byte[0];
        }
        return attachmentArrayStream.toByteArray();
    }

}
