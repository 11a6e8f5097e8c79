/*
 * Reads battery and tamper information from a TLV reply. When there are data bytes, the
 * constructor hands the flat TLV list to the inherited parseObjects. The parsePrimitive override
 * picks out the tamper-status and battery-status tags. Until a well-formed battery TLV arrives,
 * the level stays -1 and the state stays UNKNOWN.
 */
package io.mpos.accessories.verifone.response;

import io.mpos.accessories.AccessoryBatteryState;
import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.tlv.BatteryStatusTlv;
import io.mpos.accessories.verifone.tlv.TamperStatusTlv;
import io.mpos.specs.bertlv.PrimitiveTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.helper.ByteHelper;

public class VerifoneBatteryStateResponse extends AbstractVerifoneResponse {



    /**
     * -1 means that no battery level was reported.
     */
    private int batteryLevel = -1;
    private String tamperStatus;


    private AccessoryBatteryState batteryState = AccessoryBatteryState.UNKNOWN;

    public VerifoneBatteryStateResponse(byte[] rawResponseBytes) {
        super(rawResponseBytes);

        if (getData().length > 0) {
            parseObjects(TLVHelper.deserializeFlatTlvObjects(getData()));
        }
    }

    public AccessoryBatteryState getBatteryState() {
        return batteryState;
    }

    @Override
    protected void parsePrimitive(PrimitiveTlv tlv) {
        if (tlv.hasThisTag(TamperStatusTlv.tag)) {
            this.tamperStatus = TamperStatusTlv.fromTlv(tlv).getValueAsString();
        } else if (tlv.hasThisTag(BatteryStatusTlv.tag)) {
            // Only a two-byte value is used; any other length leaves the level and state at their
            // defaults.
            byte[] data = BatteryStatusTlv.fromTlv(tlv).getValue();
            if (data != null && data.length == 2) {
                // Byte 0 is the level. It is turned into hex text and parsed back in base 16, so
                // 0x64 gives 100.
                this.batteryLevel = Integer.parseInt(ByteHelper.toHexString(data[0]), 16);
                // Byte 1 selects the state: 0x03 gives UNPLUGGED, 0x01 gives CHARGING, and any
                // other value gives UNKNOWN.
                batteryState = (data[1] == 0x03) ? AccessoryBatteryState.UNPLUGGED : (data[1] == 0x01) ? AccessoryBatteryState.CHARGING : AccessoryBatteryState.UNKNOWN;
            }
        }
    }


    public int getBatteryLevel() {
        return batteryLevel;
    }


    @Override
    public boolean isSuccess() {
        return ApduStatus.OK.equals(getResultCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof VerifoneBatteryStateResponse)) {
            return false;
        }

        VerifoneBatteryStateResponse that = (VerifoneBatteryStateResponse) obj;

        return this.getResultCode().equals(that.getResultCode()) && this.getStatusCode().equals(that.getStatusCode());
    }
}
