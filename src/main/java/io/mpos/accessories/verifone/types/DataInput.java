package io.mpos.accessories.verifone.types;

/** Data input of one flag byte. */
public class DataInput extends io.mpos.accessories.verifone.messages.types.DataInput {
    public DataInput(byte value) {
        super(value);
    }
}
