package app.net.keepalive;

import app.net.connection.ConnectionManager;
import app.net.data.queue.ConnectionFactory;

import java.io.IOException;
import java.io.OutputStream;

public class KeepAliveTask implements Runnable {

    private OutputStream outputStream;
    private ConnectionFactory buffer = ConnectionFactory.getInstance();

    public KeepAliveTask() {
        this.buffer.reset();
    }

    private void writeBytes(byte[] data) throws IOException {
        outputStream.write(data);
        outputStream.flush();
    }

    @Override
    public void run() {

        // 0x00 keep alive
        byte[] keepAlive = new byte[1];
        long lastAlived = System.currentTimeMillis();
        try {
            outputStream = ConnectionManager.getInstance().getOutputStream();
            // A single zero byte opens the stream, then a 0.6 s pause comes before any data.
            writeBytes(keepAlive);
            Thread.sleep(600);

            // 长连接
            while (!Thread.currentThread().isInterrupted()) {

                byte[] data = buffer.nextPacket().toBytes();
                long now = System.currentTimeMillis();
                // Checked only after a packet is taken, so a keepalive goes out just before data,
                // and only once more than 59 s have passed since the last one.
                if (now - lastAlived > 59000L) {
                    // 超过了心跳间隔，发送alive，并且休息0.6s
                    writeBytes(keepAlive);
                    lastAlived = System.currentTimeMillis();
                    Thread.sleep(600);
                }
                writeBytes(data);
            }

        } catch (InterruptedException e) {
            // On interrupt the buffer is reset, as in the constructor.
            this.buffer.reset();
        } catch (Exception e) {
            // A failed write ends the task: the link is closed, so the port reports it lost, and the
            // packets it can no longer send are dropped, which releases their writers.
            this.buffer.reset();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

    }
}
