package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.ConstructedTlv;

/** A constructed TLV (a template) with a known tag and meaning. */
public abstract class AbstractMappedConstructedTlv extends ConstructedTlv {
    protected AbstractMappedConstructedTlv(byte[] tag) {
        super(tag);
    }

    public abstract String getDescription();
}
