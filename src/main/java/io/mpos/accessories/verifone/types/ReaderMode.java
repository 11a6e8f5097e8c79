package io.mpos.accessories.verifone.types;

/** How the reader starts a transaction; BUILD_NEW builds a new candidate list. */
public enum ReaderMode implements io.mpos.accessories.verifone.messages.types.ReaderMode {
    BUILD_NEW((byte) 0x01);

    private final byte value;

    ReaderMode(byte value) {
        this.value = value;
    }

    @Override
    public byte getValue() {
        return value;
    }
}
