/*
 * Wraps a parsed constructed TLV as the configuration-information template. of checks the tag,
 * then copies the child items into a new instance under this class's tag.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.mapped.AbstractMappedConstructedTlv;
import io.mpos.specs.helper.ByteHelper;

/**
 * MIURA configuration information template.
 */
public final class ConfigurationInfoTlv extends AbstractMappedConstructedTlv {

    public static final byte[] tag = ByteHelper.intToStrippedByteArray(237);

    protected ConfigurationInfoTlv() {
        super(tag);
    }

    public static ConfigurationInfoTlv of(ConstructedTlv tlv) {
        // Any other tag throws IllegalArgumentException, with the expected tag in hex in the
        // message.
        if (!tlv.hasThisTag(ConfigurationInfoTlv.tag)) {
            throw new IllegalArgumentException("The tag must have the tag of=" + ByteHelper.toHexString(tag));
        }

        ConfigurationInfoTlv configInfoTlv = new ConfigurationInfoTlv();
        configInfoTlv.addItems(tlv.getItems());

        return configInfoTlv;
    }

    @Override
    public String getDescription() {
        return "MIURA Configuration Information";
    }

}
