package io.mpos.accessories.miura.messages.response;

import io.mpos.accessories.miura.chain.impl.DeviceInfoHandler;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;
import io.mpos.specs.helper.EnDecodeHelper;

/**
 * The answer to RESET DEVICE: the serial number (9F1E) and a software information template (EF)
 * per component, each with its name (DF0D) and version (DF0E).
 */
public class MiuraResponseDeviceInfo extends MiuraResponse {

    private static final byte[] TAG_SERIAL_NUMBER = {(byte) 0x9F, 0x1E};
    private static final byte[] TAG_NAME = {(byte) 0xDF, 0x0D};
    private static final byte[] TAG_VERSION = {(byte) 0xDF, 0x0E};

    protected MiuraResponseDeviceInfo(MiuraResponse response) {
        super(response);
    }

    public static MiuraResponseDeviceInfo wrap(MiuraResponse response) {
        return new MiuraResponseDeviceInfo(answerTo(response, DeviceInfoHandler.CLA, DeviceInfoHandler.INS));
    }

    public String getSerialNumber() {
        byte[] serial = findValue(TAG_SERIAL_NUMBER);
        return serial == null ? null : EnDecodeHelper.fromISOLatin1(serial).trim();
    }

    /** The version of the first component whose name ends with the suffix (e.g. "-OS", "-MPI"); null if none. */
    public String getVersion(String nameSuffix) {
        byte[] template = findValue(new byte[]{(byte) 0xE1});
        for (TlvObject item : TLVHelper.deserializeFlatTlvObjects(template == null ? getData() : template)) {
            if (!item.hasThisTag(new byte[]{(byte) 0xEF})) {
                continue;
            }
            byte[] name = findIn(TAG_NAME, item.getValue());
            byte[] version = findIn(TAG_VERSION, item.getValue());
            if (name != null && version != null && EnDecodeHelper.fromISOLatin1(name).endsWith(nameSuffix)) {
                return EnDecodeHelper.fromISOLatin1(version);
            }
        }
        return null;
    }
}
