// Stand-in for the vendor serial-port library (android.serialport.api): data-received listener.
package android.serialport.api;

public interface SerialPortDataReceived {
    void onDataReceivedListener(byte[] buffer, int size);
}
