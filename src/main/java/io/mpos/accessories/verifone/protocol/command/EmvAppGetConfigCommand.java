/*
 * Asks the reader for EMV application configuration one list position at a time. first() selects
 * code 0x11 and next() selects code 0x12. encode() takes the library's EMV_APP_GET_CONFIG message,
 * sets P2 to 2 and the base secure-channel byte, and attaches the TLV from buildTlv(). That
 * payload is a constructed TLV holding a single DF66 item whose value is the position code.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;

public class EmvAppGetConfigCommand extends VerifoneCommand {

    private ListPosition position;

    /**
     * Each constant carries the one-byte value written into the DF66 item.
     */
    public enum ListPosition {
        ONE((byte) 0x10),
        FIRST((byte) 0x11),
        NEXT((byte) 0x12);

        private byte code;

        ListPosition(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return code;
        }
    }

    private EmvAppGetConfigCommand(ListPosition position) {
        this.position = position;
    }

    public static EmvAppGetConfigCommand first() {
        return new EmvAppGetConfigCommand(ListPosition.FIRST);
    }

    public static EmvAppGetConfigCommand next() {
        return new EmvAppGetConfigCommand(ListPosition.NEXT);
    }

    public byte getP2() {
        return 2;
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.EMV_APP_GET_CONFIG.getCommandMessage();
        commandMessage.setP2(getP2());
        commandMessage.setSecureChannel(getSecureChannel());
        return commandMessage.getCommand(buildTlv());
    }

    private static final byte[] TAG_LIST = new byte[]{(byte) 0xDF, 0x66};

    /**
     * Wraps one DF66 item whose one-byte value is the position code, for example 0x11 for first(),
     * inside a constructed TLV tagged with TlvTag.TLV's code, then serializes it. The result is
     * rebuilt on every call.
     */
    public byte[] buildTlv() {
        PrimitiveTlv tag = new PrimitiveTlv(TAG_LIST, new byte[]{position.getCode()});
        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});
        tlv.addItem(tag);
        return tlv.serialize();
    }
}
