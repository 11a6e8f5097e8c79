// Stand-in for the vendor serial-port library (android.serialport.api): the path last configured.
package android.serialport.api;

public class SerialPortParam {
    public static String Path;
}
