/*
 * Drives the EMV_CAPKEY_STORE_KEY exchange by list position. first() sends position code 0x11 and
 * next() sends 0x12. encode() sets P2 to 2 and the base secure-channel byte, then attaches a
 * constructed TLV built by buildTlv(). That TLV holds a single DF66 item carrying the position
 * code. The layout matches the application-config request; only the library command differs.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

import io.mpos.accessories.verifone.messages.TlvTag;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;

public class EmvCapkeyStoreKeyCommand extends VerifoneCommand {

    private ListPosition position;

    /**
     * Each constant's byte becomes the DF66 value sent to the reader.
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

    private EmvCapkeyStoreKeyCommand(ListPosition position) {
        this.position = position;
    }

    public static EmvCapkeyStoreKeyCommand first() {
        return new EmvCapkeyStoreKeyCommand(ListPosition.FIRST);
    }

    public static EmvCapkeyStoreKeyCommand next() {
        return new EmvCapkeyStoreKeyCommand(ListPosition.NEXT);
    }

    public byte getP2() {
        return 2;
    }

    @Override
    public byte[] encode() {
        IJackCommand.IJackCommandMessage commandMessage = IJackCommand.EMV_CAPKEY_STORE_KEY.getCommandMessage();
        commandMessage.setP2(getP2());
        commandMessage.setSecureChannel(getSecureChannel());
        return commandMessage.getCommand(buildTlv());
    }

    private static final byte[] TAG_LIST = new byte[]{(byte) 0xDF, 0x66};

    /**
     * Each call builds a fresh constructed TLV under TlvTag.TLV's code containing DF66 with one
     * byte, for example 0x12 for next(), and returns its serialized form.
     */
    public byte[] buildTlv() {
        PrimitiveTlv tag = new PrimitiveTlv(TAG_LIST, new byte[]{position.getCode()});
        ConstructedTlv tlv = new ConstructedTlv(new byte[]{TlvTag.TLV.getCode()});
        tlv.addItem(tag);
        return tlv.serialize();
    }

}
