package io.mpos.specs.bertlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TLVHelper {
    private TLVHelper() {
    }

    /** Reads consecutive TLV objects; constructed objects are kept whole, not opened. */
    public static TlvObject[] deserializeFlatTlvObjects(byte[] data) {
        List<TlvObject> result = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            if ((data[i] & 0x1F) == 0x1F) {
                i++;
                while (i < data.length && (data[i] & 0x80) != 0) i++;
            }
            i++;
            byte[] tag = Arrays.copyOfRange(data, tagStart, i);
            int length = data[i] & 0xFF;
            i++;
            if (length > 0x80) {
                int n = length & 0x7F;
                length = 0;
                for (int k = 0; k < n; k++) length = (length << 8) | (data[i++] & 0xFF);
            }
            result.add(new PrimitiveTlv(tag, Arrays.copyOfRange(data, i, i + length)));
            i += length;
        }
        return result.toArray(new TlvObject[0]);
    }

    public static byte[] serializeFlatTlvObjects(TlvObject[] objects) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TlvObject o : objects) {
            byte[] b = o.serialize();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    public static TlvObject findFirstItemInArray(byte[] tag, TlvObject[] objects) {
        if (objects == null) return null;
        for (TlvObject o : objects) {
            if (o.hasThisTag(tag)) return o;
        }
        return null;
    }

    /** A new array: the given objects (may be null) and the item at the end. */
    public static TlvObject[] getExtendedWithTlvObject(TlvObject[] objects, TlvObject item) {
        TlvObject[] base = objects == null ? new TlvObject[0] : objects;
        TlvObject[] result = Arrays.copyOf(base, base.length + 1);
        result[base.length] = item;
        return result;
    }
}
