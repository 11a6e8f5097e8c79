package app.net.data.queue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Packets waiting to go out on the long connection, in order. KeepAliveTask takes them one by one.
 */
public class ConnectionFactory {

    private static final ConnectionFactory instance = new ConnectionFactory();

    private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<>();
    /** Packets put and not yet written; one counts as written once the writer asks for the next. */
    private int unsent;
    private boolean taken;

    public static ConnectionFactory getInstance() {
        return instance;
    }

    /** Drops everything not yet sent. */
    public synchronized void reset() {
        queue.clear();
        unsent = 0;
        taken = false;
        notifyAll();
    }

    public synchronized void put(byte[] data) {
        queue.add(new Packet(data));
        unsent++;
    }

    /** Blocks until a packet is queued. */
    public Packet nextPacket() throws InterruptedException {
        mark(false);
        Packet packet = queue.take();
        mark(true);
        return packet;
    }

    private synchronized void mark(boolean taking) {
        if (taken && unsent > 0) {
            unsent--;
            notifyAll();
        }
        taken = taking;
    }

    /** Waits until every packet put is written, or at most timeoutMillis. */
    public synchronized void awaitSent(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; unsent > 0 && left > 0; left = end - System.currentTimeMillis()) {
            wait(left);
        }
    }

    public static class Packet {
        private final byte[] data;

        Packet(byte[] data) {
            this.data = data;
        }

        public byte[] toBytes() {
            return data;
        }
    }
}
