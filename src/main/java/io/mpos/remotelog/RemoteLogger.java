package io.mpos.remotelog;

import io.mpos.shared.helper.Log;
import io.mpos.shared.processors.payworks.services.response.dto.LogMessageDTO;

/**
 * The SDK log's remote sink: every entry is queued for the worker, which runs on its own thread
 * from construction on.
 */
public class RemoteLogger implements Log.Sink {

    private final RemoteLogQueue queue;

    public RemoteLogger(RemoteLogQueue queue) {
        this.queue = queue;
        Thread thread = new Thread(queue, "RemoteLogWorker");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void log(int level, String tag, String message, Exception e) {
        LogMessageDTO dto = new LogMessageDTO();
        dto.setLevel(level);
        dto.setTag(tag);
        dto.setMessage(e != null ? message + " " + e : message);
        queue.enqueue(dto);
    }
}
