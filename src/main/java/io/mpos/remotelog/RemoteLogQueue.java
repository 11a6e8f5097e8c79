package io.mpos.remotelog;

import io.mpos.shared.processors.payworks.services.response.dto.LogMessageDTO;

/** Log entries waiting to go to the remote log; run sends them until stop. */
public interface RemoteLogQueue extends Runnable {
    void enqueue(LogMessageDTO message);

    void stop();
}
