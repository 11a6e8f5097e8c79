/*
 * Requests a key serial number from the reader for one of three key types, chosen through the
 * factory methods: PED 0, SRED 1, E2E 2.
 */
package io.mpos.accessories.verifone.protocol.command;

import com.verifone.vmf.ijack.IJackCommand;

public class GetKsnCommand extends VerifoneCommand {
    private final byte keyType;

    /**
     * Private, so only the factories can create instances and the key type is always 0, 1 or 2.
     */
    private GetKsnCommand(byte keyType) {
        this.keyType = keyType;
    }

    public static GetKsnCommand createPed() {
        return new GetKsnCommand((byte) 0);
    }

    public static GetKsnCommand createSred() {
        return new GetKsnCommand((byte) 1);
    }

    public static GetKsnCommand createE2e() {
        return new GetKsnCommand((byte) 2);
    }

    @Override
    public byte[] encode() {
        // The key type picks the IJackCommand constant and is also sent as P2; any value other
        // than 0 or 1 falls through to the E2E constant.
        IJackCommand command =
                this.keyType == 0 ? IJackCommand.SYSTEM_GET_KSN_PED :
                                    this.keyType == 1 ? IJackCommand.SYSTEM_GET_KSN_SRED :
                                                        IJackCommand.SYSTEM_GET_KSN_E2E;

        IJackCommand.IJackCommandMessage message = command.getCommandMessage();
        message.setSecureChannel(getSecureChannel());
        message.setP2(this.getKeyType());

        return message.getCommand();
    }

    public byte getKeyType() {
        return this.keyType;
    }
}
