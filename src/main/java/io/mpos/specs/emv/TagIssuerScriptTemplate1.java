package io.mpos.specs.emv;

/** EMV tag 71, issuer script template 1. */
public final class TagIssuerScriptTemplate1 {
    public static final byte[] TAG_BYTES = {(byte) 0x71};

    private TagIssuerScriptTemplate1() {
    }
}
