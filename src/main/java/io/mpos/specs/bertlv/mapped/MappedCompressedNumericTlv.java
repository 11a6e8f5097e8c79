package io.mpos.specs.bertlv.mapped;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.helper.ByteHelper;

/** A primitive TLV of format cn (compressed numeric): BCD digits, left aligned, padded with F nibbles. */
public abstract class MappedCompressedNumericTlv extends PrimitiveTlv {
    protected MappedCompressedNumericTlv(byte[] tag, byte[] value) {
        super(tag, value);
    }

    /** The digits without the F padding, e.g. 47 61 73 9F FF gives "4761739". */
    @Override
    public String getValueAsString() {
        String hex = ByteHelper.toHexShortString(getValue());
        int end = hex.indexOf('F');
        return end < 0 ? hex : hex.substring(0, end);
    }

    public abstract String getDescription();
}
