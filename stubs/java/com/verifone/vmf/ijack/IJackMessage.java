// Stand-in for the Verifone iJack message library (com.verifone.vmf.ijack.IJackMessage): a message
// split into audio-link blocks of at most 254 bytes, or put together from received blocks.
package com.verifone.vmf.ijack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class IJackMessage {
    private static final int MAX_INF = 254;

    private final List<IJackMessageBlock> blocks = new ArrayList<>();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private boolean complete;

    public IJackMessage() {
    }

    public IJackMessage(byte[] message) {
        int offset = 0;
        do {
            int end = Math.min(offset + MAX_INF, message.length);
            blocks.add(IJackMessageBlock.of(Arrays.copyOfRange(message, offset, end), end < message.length));
            offset = end;
        } while (offset < message.length);
        data.write(message, 0, message.length);
        complete = true;
    }

    public Iterator iterator() {
        return blocks.iterator();
    }

    /** Appends a received block; the message is complete with the block that has no successor. */
    public void addBlock(IJackMessageBlock block) {
        blocks.add(block);
        byte[] inf = block.getInf();
        data.write(inf, 0, inf.length);
        complete = !block.hasMore();
    }

    public boolean isComplete() {
        return complete;
    }

    public byte[] getData() {
        return data.toByteArray();
    }

    public void clear() {
        blocks.clear();
        data.reset();
        complete = false;
    }
}
