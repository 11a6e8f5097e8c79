package app.printer.escpos.connection;

/**
 * Repeats a real-time request while its reply is awaited, in case the printer missed it; stops on
 * interrupt or after the timeout.
 */
public class WriteTask implements Runnable {

    private static final int INTERVAL_MILLIS = 1000;

    private final byte[] request;
    private final int timeoutMillis;

    public WriteTask(byte[] request, int timeoutMillis) {
        this.request = request;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        long end = System.currentTimeMillis() + timeoutMillis;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Thread.sleep(INTERVAL_MILLIS);
                if (System.currentTimeMillis() >= end) {
                    return;
                }
                ConnectionFactory.getInstance().write(request, false);
            }
        } catch (InterruptedException e) {
            // the reply came
        }
    }
}
