/*
 * Buffers log messages in a blocking queue and sends them as JSON over a log socket connection.
 * enqueue and stop only add to the queue. run connects, then takes messages in arrival order and
 * sends each one until it takes the stop sentinel or its thread is interrupted, and then
 * disconnects. Messages queued before stop are therefore still sent, while those queued after it
 * are not.
 */
package io.mpos.remotelog;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.mpos.remotelog.socket.LogSocketConnection;
import io.mpos.shared.processors.payworks.services.response.dto.LogMessageDTO;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RemoteLogWorker implements RemoteLogQueue {

    private ObjectMapper objectMapper = new ObjectMapper();
    private BlockingQueue<LogMessageDTO> logQueue = new LinkedBlockingQueue<>();
    /**
     * Sentinel compared by identity, so a real message with the same content never ends the loop.
     */
    private LogMessageDTO stopMessage = new LogMessageDTO();
    private LogSocketConnection connection;

    public RemoteLogWorker(LogSocketConnection connection) {
        this.connection = connection;
    }

    private String serialize(LogMessageDTO message) {
        try {
            return objectMapper.writeValueAsString(message);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // On a serialization failure the empty string is returned, and send still passes it to
            // the connection.
            return "";
        }
    }

    private void connect() {
        // With a null connection these calls do nothing, but run still drains the queue.
        if (connection != null) connection.connect();
    }

    private void disconnect() {
        if (connection != null) connection.disconnect();
    }

    private void send(LogMessageDTO message) {
        if (connection != null) connection.send(serialize(message));
    }

    @Override
    public void stop() {
        logQueue.add(stopMessage);
    }

    @Override
    public void enqueue(LogMessageDTO message) {
        logQueue.add(message);
    }

    @Override
    public void run() {

        connect();

        while (!Thread.currentThread().isInterrupted()) {
            try {
                LogMessageDTO message = logQueue.take();

                // Reaching the sentinel skips sending and leaves the loop so disconnect runs.
                if (message == stopMessage) break;

                send(message);
            } catch (InterruptedException e) {
                // Restoring the interrupt flag makes the while condition fail, so an interrupt
                // also ends the loop and disconnects.
                Thread.currentThread().interrupt();
            }
        }

        disconnect();
    }
}
