/*
 * Subclasses implement encode(); getSecureChannel() returns 0x00 unless a subclass overrides it.
 */
package io.mpos.accessories.verifone.protocol.command;

public abstract class VerifoneCommand {

    private byte secureChannel = 0x00;

    public abstract byte[] encode();

    public byte getSecureChannel() {
        return secureChannel;
    }

}
