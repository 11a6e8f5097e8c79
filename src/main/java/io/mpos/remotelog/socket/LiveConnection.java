package io.mpos.remotelog.socket;

import java.util.Map;

/** A long-lived connection to a server that messages are pushed through (a web socket). */
public interface LiveConnection {
    void connect(String url, Map<String, String> headers);

    <T> void send(T message);

    void close();
}
