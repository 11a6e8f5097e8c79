package io.mpos.specs.bertlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** A BER-TLV object whose value is a list of other TLV objects. */
public class ConstructedTlv extends TlvObject {
    private final List<TlvObject> items = new ArrayList<>();

    public ConstructedTlv(byte[] tag) {
        super(tag);
    }

    public void addItem(TlvObject item) { items.add(item); }

    public void addItems(TlvObject... newItems) { items.addAll(Arrays.asList(newItems)); }

    public void addItems(Collection<? extends TlvObject> newItems) { items.addAll(newItems); }

    public List<TlvObject> getItems() { return items; }

    /** The items and, depth first, the items of constructed items, in one new list. */
    public List<TlvObject> getFlatCopyOfItems() {
        List<TlvObject> result = new ArrayList<>();
        for (TlvObject item : items) {
            result.add(item);
            if (item instanceof ConstructedTlv) result.addAll(((ConstructedTlv) item).getFlatCopyOfItems());
        }
        return result;
    }

    @Override
    public byte[] getValue() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TlvObject item : items) {
            byte[] b = item.serialize();
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }
}
