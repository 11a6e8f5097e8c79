package io.mpos.specs.emv;

/** EMV tag 72, issuer script template 2. */
public final class TagIssuerScriptTemplate2 {
    public static final byte[] TAG_BYTES = {(byte) 0x72};

    private TagIssuerScriptTemplate2() {
    }
}
