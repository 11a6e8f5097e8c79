package io.mpos.specs.emv;

/** EMV tag 91, issuer authentication data. */
public final class TagIssuerAuthenticationData {
    public static final byte[] TAG_BYTES = {(byte) 0x91};

    private TagIssuerAuthenticationData() {
    }
}
