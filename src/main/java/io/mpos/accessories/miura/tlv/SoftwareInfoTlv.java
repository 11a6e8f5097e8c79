/*
 * Wraps a parsed constructed TLV as the software-information template. of checks the tag, then
 * copies the child items into a new instance under this class's tag.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.mapped.AbstractMappedConstructedTlv;
import io.mpos.specs.helper.ByteHelper;

/**
 * MIURA software information template.
 */
public final class SoftwareInfoTlv extends AbstractMappedConstructedTlv {

    public static final byte[] tag = ByteHelper.intToStrippedByteArray(239);

    protected SoftwareInfoTlv() {
        super(tag);
    }

    public static SoftwareInfoTlv of(ConstructedTlv tlv) {
        // Any other tag throws IllegalArgumentException, with the expected tag in hex in the
        // message.
        if (!tlv.hasThisTag(SoftwareInfoTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }

        SoftwareInfoTlv softwareInfoTlv = new SoftwareInfoTlv();
        softwareInfoTlv.addItems(tlv.getItems());

        return softwareInfoTlv;
    }

    @Override
    public String getDescription() {
        return "MIURA Software Information";
    }

}
