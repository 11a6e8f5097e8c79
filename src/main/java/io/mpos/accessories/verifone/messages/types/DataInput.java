package io.mpos.accessories.verifone.messages.types;

/** Value of the data input flags (tag DF36) of a transaction start. */
public class DataInput {
    private final byte[] value;

    public DataInput(byte... value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value.clone();
    }
}
