/*
 * Constructed TLV template under a fixed tag for device-status-change data. It has no factory, so
 * only code in this package can create it.
 */
package io.mpos.accessories.miura.tlv;

import io.mpos.specs.bertlv.mapped.AbstractMappedConstructedTlv;
import io.mpos.specs.helper.ByteHelper;

public final class DeviceStatusChangedTemplateTlv extends AbstractMappedConstructedTlv {
    
    // tag of DeviceStatusChangedTemplate
    public static final byte[] tag = ByteHelper.intToStrippedByteArray(230);

    @Override
    public String getDescription() {
        return "MIURA Device Status Changed Template";
    }
    
    protected DeviceStatusChangedTemplateTlv() {
        super(tag);
    }
}
