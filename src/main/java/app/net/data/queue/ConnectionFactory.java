package app.net.data.queue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Packets waiting to go out on the long connection, in order. KeepAliveTask takes them one by one.
 */
public class ConnectionFactory {

    private static final ConnectionFactory instance = new ConnectionFactory();

    private final LinkedBlockingQueue<Packet> queue = new LinkedBlockingQueue<>();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    /** Drops everything not yet sent. */
    public void reset() {
        queue.clear();
    }

    public void put(byte[] data) {
        queue.add(new Packet(data));
    }

    /** Blocks until a packet is queued. */
    public Packet nextPacket() throws InterruptedException {
        return queue.take();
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
