/*
 * Converts between raw BER-TLV bytes and TlvObject trees. Parsing recurses into constructed
 * values, and writing relies on each object's serialize, which for a ConstructedTlv re-serializes
 * its items. The other methods search, extend or filter arrays by tag.
 */
package io.mpos.specs.bertlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TLVHelper {
    private TLVHelper() {
    }

    /** Reads consecutive TLV objects; a constructed object holds the objects read from its value. */
    public static TlvObject[] deserializeFlatTlvObjects(byte[] data) {
        List<TlvObject> result = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int tagStart = i;
            // When the low five bits are all set, more tag bytes follow until one with bit 8
            // clear, e.g. 9F 02 gives the tag 9F02.
            if ((data[i] & 0x1F) == 0x1F) {
                i++;
                while (i < data.length && (data[i] & 0x80) != 0) i++;
            }
            i++;
            byte[] tag = Arrays.copyOfRange(data, tagStart, i);
            int length = data[i] & 0xFF;
            i++;
            // Long form: the low seven bits count the length bytes that follow, e.g. 81 C8 gives
            // 200 and 82 01 2C gives 300.
            if (length > 0x80) {
                int n = length & 0x7F;
                length = 0;
                for (int k = 0; k < n; k++) length = (length << 8) | (data[i++] & 0xFF);
            }
            byte[] value = Arrays.copyOfRange(data, i, i + length);
            // This is the same test as TlvObject.isConstructed: a first byte of 70 or E1 recurses,
            // and 9F does not.
            if ((tag[0] & 0x20) != 0) {
                ConstructedTlv constructed = new ConstructedTlv(tag);
                constructed.addItems(deserializeFlatTlvObjects(value));
                result.add(constructed);
            } else {
                result.add(new PrimitiveTlv(tag, value));
            }
            // Moves past the value, whose nested objects the recursive call has already read.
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

    /**
     * Matches whole tags at the top level only, so items inside a ConstructedTlv are not found; a
     * null array or no match gives null.
     */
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

    /** The objects whose tag is not of the given class (top two bits of the first tag byte; 3 = private). */
    public static TlvObject[] stripAllTagsWithClass(TlvObject[] objects, byte tagClass) {
        return stripAllTagsWithClass(Arrays.asList(objects), tagClass);
    }

    public static TlvObject[] stripAllTagsWithClass(List<TlvObject> objects, byte tagClass) {
        List<TlvObject> result = new ArrayList<>();
        for (TlvObject o : objects) {
            // The mask drops the sign extension from the shift, e.g. a first byte of DF gives
            // class 3 and 9F gives class 2.
            if (((o.getTagBytes()[0] >> 6) & 0x03) != tagClass) result.add(o);
        }
        return result.toArray(new TlvObject[0]);
    }
}
