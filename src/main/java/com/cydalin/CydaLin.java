package com.cydalin;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.cydalin.common.PrinterCommands;
import com.cydalin.port.BlePort;
import com.cydalin.port.BluetoothPort;
import com.cydalin.port.FilePort;
import com.cydalin.port.Port;
import com.cydalin.port.SerialPort2;
import com.cydalin.port.UsbPrinterPort;
import com.cydalin.port.WifiPrinterPort;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Receipt (ESC/POS) printer API. Unlike ZQBarcodeSDK nothing is buffered: every call builds its
 * command with PrinterCommands and sends it at once. Results: 0 success, -1 no port, -2 the port
 * took fewer bytes than sent, -5 parameter error.
 */
public class CydaLin {
    private Port port = null;

    /// <summary>
    /// Opens the port. Port strings as for ZQBarcodeSDK.prn_Connect (case insensitive):
    /// WiFi 203.0.113.10:9100, serial TTYS1:9600, USB0[:id | :VID:PID[:EP]], Bluetooth
    /// 12:34:56:78:9A:BC, anything else a directory that gets CydaLin.dat.
    /// </summary>
    /// <returns>The result of the port's open, or -5 for an unusable port string.</returns>
    public int Prn_Connect(String portName, Context context) {
        Prn_Disconnect();
        String name = portName.toUpperCase().trim();
        Log.i("CydaLin", "Connect:" + name);
        int colon = name.indexOf(':');

        if (Pattern.matches("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}:[0-9]{1,6}", name)) {
            port = new WifiPrinterPort(name.substring(0, colon), Integer.parseInt(name.substring(colon + 1)));
        } else if (Pattern.matches("((TTYS)|(TTYUSB)|(S3C2410_SERIAL)|(LP))[0-9]:((2400)|(4800)|(9600)|(19200)|(38400)|(57600)|(115200))", name)) {
            // device names are lower case again, e.g. TTYUSB1 becomes ttyUSB1
            String device = name.substring(0, colon).replace("TTYS", "ttyS").replace("TTYUSB", "ttyUSB")
                    .replace("S3C2410_SERIAL", "s3c2410_serial").replace("LP", "lp");
            port = new SerialPort2(device, Integer.parseInt(name.substring(colon + 1)));
        } else if (Pattern.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}", name)) {
            port = new BluetoothPort(context, name);
            if (port.needsStatusCheck()) {
                port = new BlePort(context, name);
            }
        } else if (name.startsWith("USB")) {
            if (context == null) {
                return -5;
            }
            String[] values = name.split(":");
            int usbId = Integer.parseInt(values[0].substring(3));
            if (values.length == 1) {
                port = new UsbPrinterPort(context, usbId);
            } else if (values.length == 2) {
                port = new UsbPrinterPort(context, usbId, Integer.parseInt(values[1]));
            } else if (values.length == 3) {
                port = new UsbPrinterPort(context, usbId, Integer.parseInt(values[1]), Integer.parseInt(values[2]));
            } else {
                port = new UsbPrinterPort(context, usbId, Integer.parseInt(values[1]), Integer.parseInt(values[2]), Integer.parseInt(values[3]));
            }
        } else {
            String directory = portName.trim();
            File file = new File(directory, "CydaLin.dat");
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e("CydaLin", "Param Error");
                return -5;
            }
            port = new FilePort(directory);
        }
        return port.open();
    }

    /// <summary>Closes the port; always 0.</summary>
    public int Prn_Disconnect() {
        if (port != null) {
            port.close();
            port = null;
        }
        return 0;
    }

    /// <summary>Prints text.</summary>
    /// <param name="alignment">0 left, 1 centre, 2 right.</param>
    /// <param name="attribute">Bits: 1 font B, 2 bold, 4 underline, 8 reverse.</param>
    /// <param name="textSize">GS ! size byte: high nibble width, low nibble height multiplier - 1 (0x11 double).</param>
    public int Prn_PrintText(String text, int alignment, int attribute, int textSize) {
        return send(PrinterCommands.printStyledText(text, alignment, attribute, textSize));
    }

    /// <summary>Prints a bitmap as a raster image.</summary>
    /// <param name="width">Width in dots to scale to, 0 for the bitmap's own width.</param>
    public int Prn_PrintBitmap(Bitmap bitmap, int width) {
        return send(PrinterCommands.printBitmap(bitmap, width));
    }

    /// <summary>Sets the alignment of what follows: 0 left, 1 centre, 2 right.</summary>
    public int Prn_SetAlignment(int alignment) {
        return send(PrinterCommands.setAlignment(alignment));
    }

    /// <summary>Feeds the given number of lines.</summary>
    public int Prn_LineFeed(int lines) {
        return send(PrinterCommands.feedLines(lines));
    }

    /// <summary>Cuts the paper.</summary>
    public int Prn_CutPaper() {
        return send(PrinterCommands.cutPaper(0));
    }

    private int send(byte[] command) {
        if (port == null) {
            return -1;
        }
        // PrinterCommands answers rejected input with null or the single byte -5
        if (command == null || (command.length == 1 && command[0] == -5)) {
            return -5;
        }
        return port.write(command) == command.length ? 0 : -2;
    }
}
