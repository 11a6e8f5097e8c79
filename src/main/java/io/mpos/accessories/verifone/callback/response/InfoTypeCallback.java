/*
 * Classifies a callback response by which marker tags its TLV data contains. The constructor
 * deserializes the data as one TLV object. If that object is a constructed container, its items
 * are searched: the domestic tag gives DomesticLocal, and either merchant tag gives
 * MerchantInformation. In every other case the type stays Unknown. Unlike the other callbacks
 * here, this constructor does not call hasValidHeader.
 */
package io.mpos.accessories.verifone.callback.response;

import io.mpos.accessories.verifone.messages.ApduStatus;
import io.mpos.accessories.verifone.response.AbstractVerifoneResponse;
import io.mpos.specs.bertlv.ConstructedTlv;
import io.mpos.specs.bertlv.TLVHelper;
import io.mpos.specs.bertlv.TlvObject;

public class InfoTypeCallback extends AbstractVerifoneResponse {

    private static final byte[] extendedTag = {(byte) 0xBF, 0x09};

    private final byte[] merchantTag = {(byte) 0xBF, 0x01};
    private final byte[] domesticTag = {(byte) 0xBF, 0x06};
    private InfoType type;

    public InfoTypeCallback(byte[] value) {
        super(value);
        // This default stays when the data is primitive or holds none of the marker tags.
        this.type = InfoType.Unknown;
        TlvObject tlv = TlvObject.deserialize(getData());
        if (tlv instanceof ConstructedTlv) {
            // Converted to an array because findFirstItemInArray searches an array.
            TlvObject[] objects = ((ConstructedTlv) tlv).getFlatCopyOfItems().toArray(new TlvObject[]{});

            // the domestic tag takes precedence over the merchant tags
            if (TLVHelper.findFirstItemInArray(domesticTag, objects) != null) {
                type = InfoType.DomesticLocal;
            } else if (TLVHelper.findFirstItemInArray(merchantTag, objects) != null || TLVHelper.findFirstItemInArray(extendedTag, objects) != null) {
                type = InfoType.MerchantInformation;
            }
        }
    }

    public static boolean hasValidHeader(byte[] value) {
        // Reads the first two bytes without a length check.
        return value[0] == ApduStatus.CALLBACK_COMMAND.getCode() && value[1] == 0x01;
    }

    public InfoType getType() {
        return type;
    }

    @Override
    public boolean isSuccess() {
        return ApduStatus.CALLBACK_COMMAND.equals(getResultCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof InfoTypeCallback)) {
            return false;
        }
        InfoTypeCallback that = (InfoTypeCallback) o;

        // Only result codes are compared, so two callbacks of different types can still be equal.
        return getResultCode().equals(that.getResultCode());
    }

    public enum InfoType {
        Unknown,
        MerchantInformation,
        DomesticLocal
    }
}
