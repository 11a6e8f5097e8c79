// Stand-in for the Verifone iJack message library (com.verifone.vmf.ijack.IJackCommand): the E105
// command table. A command message is laid out as target, command, secure channel, P2, then the
// payload. The library's own code table is not available here; the targets and command codes below
// are this stand-in's (system 0x10, card detect 0x20, smartcard 0x30, PED 0x40, EMV 0x50), with the
// set-date-time command 0x09 of the system target left free as the SDK encodes that one itself.
package com.verifone.vmf.ijack;

import java.io.ByteArrayOutputStream;

public enum IJackCommand {
    SYSTEM_TURN_ON(0x10, 0x01, 0), SYSTEM_TURN_OFF(0x10, 0x02, 0), SYSTEM_GET_STATUS(0x10, 0x03, 0),
    SYSTEM_GET_CONFIG(0x10, 0x04, 0), SYSTEM_ABORT(0x10, 0x05, 0), SYSTEM_AUTH_STEP_1(0x10, 0x06, 0),
    SYSTEM_AUTH_STEP_2(0x10, 0x07, 0), SYSTEM_GET_KSN_PED(0x10, 0x08, 0), SYSTEM_GET_KSN_SRED(0x10, 0x08, 1),
    SYSTEM_GET_KSN_E2E(0x10, 0x08, 2),
    SMARTCARD_DETECT(0x30, 0x01, 0), SMARTCARD_ACTIVATE(0x30, 0x02, 0), SMARTCARD_DEACTIVE(0x30, 0x03, 0),
    SMARTCARD_ENABLE(0x30, 0x04, 1), SMARTCARD_DISABLE(0x30, 0x04, 0),
    PED_ENABLE(0x40, 0x01, 1), PED_DISABLE(0x40, 0x01, 0), PED_GET_PIN(0x40, 0x02, 0),
    EMV_ENABLE(0x50, 0x01, 1), EMV_DISABLE(0x50, 0x01, 0), EMV_GET_CONFIG(0x50, 0x02, 0),
    EMV_SET_CONFIG(0x50, 0x03, 0), EMV_APP_GET_CONFIG(0x50, 0x04, 0), EMV_CAPKEY_STORE_KEY(0x50, 0x05, 0),
    EMV_START_TRANSACTION(0x50, 0x06, 0), EMV_OFFLINE_TRANSACTION(0x50, 0x07, 0),
    EMV_ONLINE_TRANSACTION(0x50, 0x08, 0);

    private final byte target;
    private final byte command;
    private final byte p2;

    IJackCommand(int target, int command, int p2) {
        this.target = (byte) target;
        this.command = (byte) command;
        this.p2 = (byte) p2;
    }

    /** A new message of this command, with its default P2 and secure channel 0. */
    public IJackCommandMessage getCommandMessage() {
        return new IJackCommandMessage(target, command, p2);
    }

    public static class IJackCommandMessage {
        private final byte target;
        private final byte command;
        private byte p2;
        private byte secureChannel;

        IJackCommandMessage(byte target, byte command, byte p2) {
            this.target = target;
            this.command = command;
            this.p2 = p2;
        }

        public byte getP2() {
            return p2;
        }

        public void setP2(byte p2) {
            this.p2 = p2;
        }

        public void setSecureChannel(byte secureChannel) {
            this.secureChannel = secureChannel;
        }

        public byte[] getCommand() {
            return getCommand(new byte[0]);
        }

        public byte[] getCommand(byte[] payload) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(target);
            out.write(command);
            out.write(secureChannel);
            out.write(p2);
            out.write(payload, 0, payload.length);
            return out.toByteArray();
        }
    }
}
