package io.mpos.comlinks.tcp.session;

/** A TCP session with one device: connect, write, disconnect; what happens is told to the listener. */
public interface TcpIo {
    void connect();

    void disconnect();

    void write(byte[] dataOut);

    void setListener(TcpIoListener listener);

    void resetListener();

    String getAddress();
}
