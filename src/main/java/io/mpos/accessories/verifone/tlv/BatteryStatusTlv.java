/*
 * Wraps the value of a single-byte D4 TLV as a MappedBinaryTlv. The constructor is private and
 * there is no fromBytes, so fromTlv, with its tag check, is the only way to build one.
 */
package io.mpos.accessories.verifone.tlv;

import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.mapped.MappedBinaryTlv;
import io.mpos.specs.helper.ByteHelper;

public class BatteryStatusTlv extends MappedBinaryTlv {

    public static final byte[] tag = new byte[]{(byte)0xD4};

    private BatteryStatusTlv(byte[] value) {
        super(tag, value);
    }

    public static BatteryStatusTlv fromTlv(PrimitiveTlv tlv) {
        if (!tlv.hasThisTag(tag)) {
            throw new IllegalArgumentException("Tag must have the tag of " + ByteHelper.toHexString(tag));
        }
        return new BatteryStatusTlv(tlv.getValue());
    }

    @Override
    public String getDescription() {
        return "Battery Status system tag";
    }
}
