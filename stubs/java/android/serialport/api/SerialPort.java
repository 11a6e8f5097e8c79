// Stand-in for the vendor serial-port library (android.serialport.api.SerialPort, a JNI device driver).
// The device path is opened as a file: what is written is appended to it, so a run can read what was
// printed. No printer answers, so nothing is ever read back (WriteGetData returns null and the
// listener is not called).
package android.serialport.api;

import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort {
    public boolean isOpen;
    private FileOutputStream out;
    private SerialPortDataReceived listener;

    public void setOnserialportDataReceived(SerialPortDataReceived listener) {
        this.listener = listener;
    }

    public boolean open(String path, int baudrate) {
        closePort();
        try {
            out = new FileOutputStream(path, true);
            isOpen = true;
        } catch (IOException e) {
            isOpen = false;
        }
        return isOpen;
    }

    public boolean closePort() {
        if (out == null) return false;
        try {
            out.close();
        } catch (IOException ignored) {
        }
        out = null;
        isOpen = false;
        return true;
    }

    public void WriteByteArray(byte[] data) {
        if (out == null) return;
        try {
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] WriteGetData(byte[] data) {
        WriteByteArray(data);
        return null;
    }
}
