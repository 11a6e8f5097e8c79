package com.cydalin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.cydalin.common.BarcodeUtils;
import com.cydalin.port.BlePort;
import com.cydalin.port.BluetoothPort;
import com.cydalin.port.FilePort;
import com.cydalin.port.Port;
import com.cydalin.port.SerialPort2;
import com.cydalin.port.UsbPrinterPort;
import com.cydalin.port.WifiPrinterPort;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

/**
 *	Bar module
 *  Offer ZQ printer bar command API
 */
public class ZQBarcodeSDK {
    /**
     * Values accepted as iMode by the size, gap and offset setters. Dots are accepted only by
     * setSize.
     */
    public static int UNIT_INCH = 0;
    public static int UNIT_MM = 1;
    public static int UNIT_DOT = 2;

    /**
     * Values passed as nMode to bar_Bitmap. They are written into the BITMAP command unchecked.
     */
    public static int MODE_OVERWRITE = 0;
    public static int MODE_OR = 1;
    public static int MODE_XOR = 2;

    /**
     * Null until prn_Connect succeeds in building a port. print, SendData and the immediate file
     * commands return -1 while it is null.
     */
    private Port port = null;

    /**
     * Null means nothing is queued. Drawing and setup calls append here, and only print sends the
     * buffer and resets it.
     */
    private byte[] commandBuffer = null;

    /**
     * Every string-to-bytes conversion uses this name. bar_SetCharacterSet replaces it only with
     * a name the platform supports.
     */
    private String charsetName = "GB2312";
    /**
     * Read only inside prn_Connect.
     */
    private boolean bleEnabled = true;
    private boolean sendOneByOne = false;

    /**
     * Strings are encoded with the charset current at the moment of appending, so bytes already
     * buffered keep their old encoding. If the charset is unsupported, the command is only logged
     * and never reaches the buffer.
     */
    private void appendCommand(String cmd) {
        try {

            byte[] bytes = cmd.getBytes(charsetName);

            if (commandBuffer != null) {
                commandBuffer = com.cydalin.common.BarcodeUtils.concat(commandBuffer, bytes);
            } else {
                commandBuffer = bytes;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each embedded single quote is turned into close, escaped quote, reopen: a'b becomes
     * 'a'\''b'.
     */
    private static String shellQuote(String arg) {
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * Raw bytes are appended without encoding. When the buffer is empty, the given array itself
     * becomes the buffer.
     */
    private void appendBuffer(byte[] buf) {
        if (commandBuffer != null) {
            commandBuffer = com.cydalin.common.BarcodeUtils.concat(commandBuffer, buf);
        } else {
            commandBuffer = buf;
        }
    }

    /// <summary>
    /// Opens the port.
    /// </summary>
    /// <param name="Port">Free-form defined as follows:(case insensitive)
    ///<para>WiFi: 203.0.113.10:9100</para>
    ///<para>Serial: TTYS1:9600, TTYUSB1:57600, S3C2410_SERIAL1:115200, LP1:9600 etc.</para>
    ///<para>USB: USB0, USB0:[USB Device ID], USB0:[VID]:[PID], USB0:[VID]:[PID]:[EP]</para>
    ///<para>Bluetooth: 12:34:56:78:9A:BC</para>
    ///<para>File:/sdcard/ </para>
    ///</param>
    ///<param name="context">The Context.</param>
    /// <returns>The result of the open port.</returns>
    public int prn_Connect(String Port, Context context) {
        prn_DisConnect();
        // Matching below is case insensitive only because of this uppercasing. Branch order
        // matters: a TTYUSB serial name is claimed by the serial pattern before the USB test, and
        // anything matching no pattern is taken as a file directory.
        String rawPort = Port.trim();
        Port = Port.toUpperCase().trim();

        Log.i("ZQBarcode", "Connect:" + Port);

        // Only a single-digit port index and the listed baud rates match. "TTYS10:9600" or
        // "TTYS1:1200" falls through to the file branch.
        Pattern pattern_serial_port = Pattern.compile("((TTYS)|(TTYUSB)|(S3C2410_SERIAL)|(LP))[0-9]:((2400)|(4800)|(9600)|(19200)|(38400)|(57600)|(115200))");
        Pattern pattern_wifi_port = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}:[0-9]{1,6}");
        Pattern pattern_bt_port = Pattern.compile("[0-9,A-F,a-f]{2}:[0-9,A-F,a-f]{2}:[0-9,A-F,a-f]{2}:[0-9,A-F,a-f]{2}:[0-9,A-F,a-f]{2}:[0-9,A-F,a-f]{2}");


        if (pattern_wifi_port.matcher(Port).matches()) {
            Log.i("ZQBarcode", "connect WIFI");
            int pos = Port.indexOf(':', 0);

            if (pos <= 0) {
                Log.e("ZQBarcode", "Param Error");
                return -5;
            }

            String strIp = Port.substring(0, pos);
            String strPort = Port.substring(pos + 1, Port.length());
            int iPort = Integer.parseInt(strPort);
            port = new WifiPrinterPort(strIp, iPort);
        } else if (pattern_serial_port.matcher(Port).matches()) {
            Log.i("ZQBarcode", "connect Serial Port");

            int pos = Port.indexOf(':', 0);

            if (pos <= 0) {
                Log.e("ZQBarcode", "Param Error");
                return -5;
            }

            String strPortId = Port.substring(0, pos);
            // The input was uppercased, so device names are lowered back, for example TTYUSB1
            // becomes ttyUSB1. TTYUSB holds no "TTYS", so the replacements cannot clash.
            strPortId = strPortId.replace("TTYS", "ttyS");
            strPortId = strPortId.replace("TTYUSB", "ttyUSB");
            strPortId = strPortId.replace("S3C2410_SERIAL", "s3c2410_serial");
            strPortId = strPortId.replace("LP", "lp");

            String strBaudrate = Port.substring(pos + 1, Port.length());
            int iBaudrate = Integer.parseInt(strBaudrate);

            port = new SerialPort2(strPortId, iBaudrate);
        } else if (pattern_bt_port.matcher(Port).matches()) {
            port = new BluetoothPort(context, Port);

            boolean isBLE = false;

            // A BluetoothPort is always built first. It is swapped for a BlePort only when BLE is
            // enabled and this check returns true, so EnableBLE must be called before connecting.
            if (bleEnabled && port.needsStatusCheck()) {
                isBLE = true;
                port = null;
                port = new BlePort(context, Port);
            }

            Log.i("ZQBarcode", isBLE ? "connect BLE" : "connect Bluetooth");
        } else if (Port.lastIndexOf("USB") == 0) {
            Log.i("ZQBarcode", "connect USB");
            if (context == null) {
                Log.e("ZQBarcode", "Context is null");
                return -5;
            }

            // Split on ":" gives 1 to 4 fields: USB0, USB0:device id, USB0:VID:PID, or
            // USB0:VID:PID:endpoint. Every field goes through parseInt, so VID and PID must be
            // written in decimal, not hex.
            Pattern pattern_Usb_port = Pattern.compile(":");
            String[] usbValue = pattern_Usb_port.split(Port);
            int usbId = Integer.parseInt(usbValue[0].replace("USB", ""));


            if (usbValue.length == 1) {
                port = new UsbPrinterPort(context, usbId);
            } else if (usbValue.length == 2) //USB Device ID.
            {
                int deviceId = Integer.parseInt(usbValue[1]);
                port = new UsbPrinterPort(context, usbId, deviceId);
            } else if (usbValue.length == 3) {
                int vid = Integer.parseInt(usbValue[1]);
                int pid = Integer.parseInt(usbValue[2]);

                port = new UsbPrinterPort(context, usbId, vid, pid);
            } else if (usbValue.length == 4) {
                int vid = Integer.parseInt(usbValue[1]);
                int pid = Integer.parseInt(usbValue[2]);

                int epin = Integer.parseInt(usbValue[3]);

                port = new UsbPrinterPort(context, usbId, vid, pid, epin);
            }


            // The value is read at connect time, so SetSendOneByOne only affects later
            // connections.
            port.setOption(0, sendOneByOne ? "true" : "false");

        } else {
            // The path is taken as given, before the uppercasing above, so a mixed-case directory
            // such as /sdcard/Print keeps its case.
            Log.i("ZQBarcode", String.format("Write to file:%s%sCydaLin.dat", rawPort, File.separator));

            File file = new File(rawPort, "CydaLin.dat");

            if (!file.exists()) {
                if (!file.canWrite()) {
                    String cmd = "chmod 777 " + shellQuote(rawPort) + "\nexit\n";

                    com.cydalin.common.BarcodeUtils.runShell(cmd);
                }

                // A file that cannot be created makes the connect fail with -5 before any port is
                // built.
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("ZQBarcode", "Param Error");
                    return -5;
                }
            }

            port = new FilePort(rawPort);
        }

        // The result is whatever the chosen port's open returns.
        return port.open();
    }

    /// <summary>
    /// Closes the port.
    /// </summary>
    /// <returns>The result of the close port.</returns>
    public int prn_DisConnect() {
        // Always returns 0, even when no port exists or close reports a failure.
        if (port != null) {
            port.close();
        }

        return 0;
    }

    /// <summary>
    ///Gets SDK version information.
    /// </summary>
    /// <returns>The version string.</returns>
    public String SDK_Version() {
        return "1.2";
    }

    /// <summary>
    ///Set printer label form gap/hole/mark sensor type.
    /// </summary>
    /// <param name="sSpace">Label form gap/hole between labels, or distance between marks.</param>
    /// <param name="sLeng">Label form gap/hole length, or mark length.</param>
    /// <param name="iMode">measurement of distance,0: inch ,1:millimeter</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetBline(double sSpace, double sLeng, int iMode) {
        // Same output as bar_SetGap: both append a GAP command.
        return setGap(sSpace, sLeng, iMode);
    }


    /// <summary>
    /// Sets label size.
    /// </summary>
    /// <param name="iWidth">Label width.</param>
    /// <param name="iHeight">Label height.</param>
    /// <param name="iMode">measurement of distance,0: inch ,1:millimeter ,2:dots</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetSize(double iWidth, double iHeight, int iMode) {
        return setSize(iWidth, iHeight, iMode);
    }

    /// <summary>
    /// Sets printer printing direction.
    /// </summary>
    /// <param name="iUD">Set print direction,0 or 1.</param>
    /// <param name="iMirror">Set mirror image,0: off;1: on.</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetDirection(int iUD, int iMirror) {
        return setDirection(iUD, iMirror);
    }

    /// <summary>
    /// Sets printer label form gap/hole/mark sensor type.
    /// </summary>
    /// <param name="sSpace">Label form gap/hole between labels, or distance between marks.</param>
    /// <param name="sLeng">Label form gap/hole length, or mark length.</param>
    /// <param name="iMode">measurement of distance,0: inch ,1:millimeter</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetGap(double sSpace, double sLeng, int iMode) {
        return setGap(sSpace, sLeng, iMode);
    }

    /// <summary>
    ///Sets printer top offset.
    /// </summary>
    /// <param name="sOffset">Top offset.</param>
    /// <param name="iMode">Measurement of distance,0: inch,1:millimeter.</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetOffset(double sOffset, int iMode) {
        return setOffset(sOffset, iMode);
    }

    /// <summary>
    /// Sets printer printing speed.
    /// </summary>
    /// <param name="iSpeed">Printing speed(ips,inch per second).</param>
    /// <returns>0 success</returns>
    public int bar_SetSpeed(int iSpeed) {
        return setSpeed(iSpeed);
    }

    /// <summary>
    /// Sets printer printing density.
    /// </summary>
    /// <param name="iDensity">Printing density.</param>
    /// <returns>0 success</returns>
    public int bar_SetDensity(int iDensity) {
        return setDensity(iDensity);
    }

    /// <summary>
    /// A Setting for all printing position horizontal shift, it makes offset of all print images.
    /// </summary>
    /// <param name="iShift">Horizontal shift in dots,negative value means shift left,and positive means shift right.</param>
    /// <returns>0 success</returns>
    public int bar_SetShift(int iShift) {
        return setShift(iShift);
    }

    /// <summary>
    ///Reverses a region of the label.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots of reverse block.</param>
    /// <param name="nYPosition">Y coordinate in dots of reverse block.</param>
    /// <param name="nWidth">Reverse block width in dots.</param>
    /// <param name="nHeight">Reverse block height in dots.</param>
    /// <returns>0 sucess</returns>
    public int bar_SetReverse(int nXPosition, int nYPosition, int nWidth, int nHeight) {
        return setReverse(nXPosition, nYPosition, nWidth, nHeight);
    }

    /// <summary>
    ///Sets printer peel/strip mode.
    /// </summary>
    /// <param name="flag">true:Set printer to peel mode;false: print mode.</param>
    /// <returns>0 success</returns>
    public int bar_SetPeel(boolean flag) {
        return setPeel(flag);
    }

    /// <summary>
    /// Print setup barcode.
    /// </summary>
    /// <param name="iAmount">Print amount.</param>
    /// <returns>0 success,-1 no connect printer or printer port error,-2 send data error</returns>
    public int bar_Print(int iAmount) {
        // One set per print by default.
        return bar_Print(iAmount, 1);
    }

    /// <summary>
    /// Print setup barcode.
    /// </summary>
    /// <param name="iAmount">Print amount.</param>
    /// <param name="iSet">sets.</param>
    /// <returns>0 success,-1 no connect printer or printer port error,-2 send data error</returns>
    public int bar_Print(int iAmount, int iSet) {
        return print(iAmount, iSet);
    }

    /// <summary>
    /// Clear print memory.
    /// </summary>
    public void bar_CLS() {
        clearScreen();
    }

    /// <summary>
    /// Start and set a counter, it is suitable for most cases with PC editing.
    /// </summary>
    /// <param name="iRegister">Numbers 0~50.</param>
    /// <param name="iBeginValue">Beginning value,  -999999999~999999999.</param>
    /// <param name="strIncrementSet">The increment and repeat set of the counter,format like this [increment],[repeat].</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetCounter(int iRegister, int iBeginValue, String strIncrementSet) {
        return setCounter(iRegister, iBeginValue, strIncrementSet);
    }

    /// <summary>
    /// Print counter.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="iExpression">Expression,see printer documents.</param>
    /// <param name="iHorizontalExpand">Horizontal expand.</param>
    /// <param name="iVerticalExpand">Vertical expand.</param>
    /// <param name="iFont">Font.</param>
    /// <param name="iRegister">Register,numbers 0~50.</param>
    public void bar_PrintCounter(int nXPosition, int nYPosition, String iExpression, int iHorizontalExpand, int iVerticalExpand, int iFont, int iRegister) {
        drawCounterText(nXPosition, nYPosition, iExpression, iHorizontalExpand, iVerticalExpand, iFont, iRegister);
    }

    /// <summary>
    /// Draw the text string.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="iExpression">Text or BASIC expression, see printer documents.</param>
    /// <param name="iHorizontalExpand">Horizontal expand.</param>
    /// <param name="iVerticalExpand">Vertical expand.</param>
    /// <param name="iFont">Font selectable, see printer documents.</param>
    /// <param name="iContent">Source code,Text or BASIC </param>
    /// <returns>0 success</returns>
    public int bar_Text(int nXPosition, int nYPosition, String iExpression, int iHorizontalExpand, int iVerticalExpand, int iFont, String iContent) {
        return drawText(nXPosition, nYPosition, iExpression, iHorizontalExpand, iVerticalExpand, iFont, iContent);
    }

    /// <summary>
    /// Draw the barcode.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="iExpression">Text or BASIC expression, see printer documents.</param>
    /// <param name="iCodeType">Barcode type.</param>
    /// <param name="iHeight">Barcode height in dots.</param>
    /// <param name="iReadable">0=without readable char,1=with readable char.</param>
    /// <param name="iRotation">Barcode rotation:0=0 rotation,1=90 rotation,2=180 rotation,3=270 rotation.</param>
    /// <param name="iNarrow">Barcode narrow bar setting in dots.</param>
    /// <param name="iWide">Barcode wide bar setting in dots.</param>
    /// <returns>0 success</returns>
    public int bar_Barcode(int nXPosition, int nYPosition, String iExpression, int iCodeType, int iHeight, int iReadable, int iRotation, int iNarrow, String iWide) {
        return drawBarcode(nXPosition, nYPosition, iExpression, iCodeType, iHeight, iReadable, iRotation, iNarrow, iWide);
    }

    /// <summary>
    /// Create a file in printer storage.
    /// </summary>
    /// <param name="iFileName">File name in printer storage.</param>
    /// <param name="iFilePath">The local file path.</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_DownloadFile(String iFileName, String iFilePath) {
        return downloadFile(iFileName, iFilePath);
    }

    /// <summary>
    /// Create program file in printer storage.
    /// </summary>
    /// <param name="iProgramName">Program file name,a string no more than 8 characters and must span file extension.".BAS".</param>
    /// <param name="iProgram">The program content</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_DownloadBAS(String iProgramName, String iProgram) {
        return downloadBas(iProgramName, iProgram);
    }

    /// <summary>
    /// Delete a file or program in printer storage.
    /// </summary>
    /// <param name="iFileName">File name.</param>
    /// <returns>0 success,-1 no connect printer or printer port error,-5 Param Error</returns>
    public int bar_KillFile(String iFileName) {
        return killFile(iFileName);
    }

    /// <summary>
    /// Run a program file in printer storage.
    /// </summary>
    /// <param name="iFileName">File name.The file extension name must be .BAS.</param>
    /// <returns>0 success,-1 no connect printer or printer port error,-5 Param Error</returns>
    public int bar_RunFile(String iFileName) {
        return runFile(iFileName);
    }

    /// <summary>
    /// Draws an image file.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="nMode">BMP mode,0=overwrite,1=OR,2=XOR.</param>
    /// <param name="iBitmap">The image file path.</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_Bitmap(int nXPosition, int nYPosition, int nMode, String iBitmap) {
        // decodeFile yields null for a missing or undecodable file, which returns -5.
        Bitmap image = BitmapFactory.decodeFile(iBitmap);

        if (image != null) {
            bar_Bitmap(nXPosition, nYPosition, nMode, image);
        } else {
            return -5;
        }

        return 0;
    }

    /// <summary>
    /// Prints a PCX image stored in the printer.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="iFileName">Image file name.</param>
    /// <returns>0 success</returns>
    public int bar_PutPCX(int nXPosition, int nYPosition, String iFileName) {
        return putPcx(nXPosition, nYPosition, iFileName);
    }

    /// <summary>
    /// Draw a filled bar.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="nWidth">Bar width in dots.</param>
    /// <param name="nHeight">Bar height in dots.</param>
    /// <returns>0 success</returns>
    public int bar_DrawBar(int nXPosition, int nYPosition, int nWidth, int nHeight) {
        return drawBar(nXPosition, nYPosition, nWidth, nHeight);
    }

    /// <summary>
    /// Draw rectangle.
    /// </summary>
    /// <param name="nX1">X left coordinate in dots.</param>
    /// <param name="nY1">Y left coordinate in dots.</param>
    /// <param name="nX2">X right coordinate in dots.</param>
    /// <param name="nY2">Y right coordinate in dots.</param>
    /// <param name="nThickness">Line thickness in dots.</param>
    /// <returns>0 success</returns>
    public int bar_DrawBox(int nX1, int nY1, int nX2, int nY2, int nThickness) {
        return drawBox(nX1, nY1, nX2, nY2, nThickness);
    }

    /// <summary>
    /// Draws an image.
    /// </summary>
    /// <remarks>
    ///    The width is scaled up to a multiple of 8 dots.
    /// </remarks>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="nMode">BMP mode,0=overwrite,1=OR,2=XOR.</param>
    /// <param name="iBitmap">The BITMAP object.</param>
    /// <returns>0 success</returns>
    public int bar_Bitmap(int nXPosition, int nYPosition, int nMode, Bitmap iBitmap) {
        int width = iBitmap.getWidth();
        int height = iBitmap.getHeight();

        // BITMAP takes its width in whole bytes, so the width is rounded up to a multiple of 8 and
        // the height is scaled to keep the aspect ratio. Integer division truncates: 101x33
        // becomes 104x(104*33/101) = 104x33, and 100x50 becomes 104x52.
        if (width % 8 != 0) {
            width = ((iBitmap.getWidth() + 7) / 8) * 8;
            height = width * iBitmap.getHeight() / iBitmap.getWidth();
            iBitmap = Bitmap.createScaledBitmap(iBitmap, width, height, true);

            // The height is read back from the scaled image, so the BITMAP header matches the
            // pixel rows actually produced.
            height = iBitmap.getHeight();
        }

        drawBitmapData(nXPosition, nYPosition, width, height, nMode, com.cydalin.common.BarcodeUtils.toBytes(iBitmap));

        return 0;
    }

    /// <summary>
    /// Draw QR Code.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="nWidth">Bitmap Width.</param>
    /// <param name="nHeight">Bitmap Height.</param>
    /// <param name="iContent">QR Code data string.</param>
    /// <returns>0 success,-5 Param Error</returns>    
    public int bar_QRCode(int nXPosition, int nYPosition, int nWidth, int nHeight, String iContent) {
        return drawQRCode(nXPosition, nYPosition, nWidth, nHeight, iContent, null);
    }

    /// <summary>
    /// Draw QR Code.
    /// </summary>
    /// <param name="nXPosition">X coordinate in dots.</param>
    /// <param name="nYPosition">Y coordinate in dots.</param>
    /// <param name="nWidth">Bitmap Width.</param>
    /// <param name="nHeight">Bitmap Height.</param>
    /// <param name="iContent">QR Code data string.</param>
    /// <param name="bitmap">insert Bitmap To QR Code center.</param>
    /// <returns>0 success,-5 Param Error</returns> 
    public int bar_QRCode(int nXPosition, int nYPosition, int nWidth, int nHeight, String iContent, Bitmap bitmap) {
        return drawQRCode(nXPosition, nYPosition, nWidth, nHeight, iContent, bitmap);
    }

    /// <summary>
    /// Set character set.
    /// </summary>
    /// <param name="charset">Character set name.</param>
    /// <returns>0 success,-5 Param Error</returns>
    public int bar_SetCharacterSet(String charset) {
        return setCharacterSet(charset);
    }

    /// <summary>
    /// Add user-defined barcode command.
    /// </summary>
    /// <param name="s">The command string.</param>         
    public void AddBarcodeCommond(String s) {
        // The string is appended exactly as given, with no CRLF added, so the caller must
        // terminate the command.
        appendCommand(s);
    }

    /**
     * Sends immediately and bypasses the buffer. An encoding failure returns -5 before anything is
     * written.
     */
    private int sendCommand(String cmd) {
        byte[] cmdBytes;

        try {
            cmdBytes = cmd.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.v("ZQBarcode", "RunBarcodeCommand failed");
            return -5;
        }

        return sendBytes(cmdBytes);
    }


    /// <summary>
    /// Send raw data to the printer immediately.
    /// </summary>
    /// <param name="buffer">The data.</param>   
    /// <returns>0 success,-1 no connect printer or write error</returns>
    public int SendData(byte[] buffer) {
        // Goes out ahead of anything still waiting in the command buffer.
        return sendBytes(buffer);
    }

    /// <summary>
    /// Send 1 byte to the printer every time on USB ports. Default disabled.
    /// </summary>
    /// <param name="enabled">true or false.</param>  
    public void SetSendOneByOne(boolean enabled) {
        sendOneByOne = enabled;
    }

    /// <summary>
    /// Enable or disable the BLE function. Default is enabled.
    /// Must be called before prn_Connect.
    /// </summary>
    /// <param name="enabled">true or false.</param>  
    public void EnableBLE(boolean enabled) {
        bleEnabled = enabled;
    }


    private int setSize(double iWidth, double iHeight, int iMode) {
        String cmd = "";

        // Inch and millimetre sizes are written with two decimals. Dot sizes are truncated to int,
        // so 400.7 becomes 400 dot.
        if (iMode == ZQBarcodeSDK.UNIT_INCH) {
            cmd = String.format("SIZE %.2f,%.2f\r\n", iWidth, iHeight);
        } else if (iMode == ZQBarcodeSDK.UNIT_MM) {
            cmd = String.format("SIZE %.2f mm,%.2f mm\r\n", iWidth, iHeight);
        } else if (iMode == ZQBarcodeSDK.UNIT_DOT) {
            cmd = String.format("SIZE %d dot,%d dot\r\n", (int) iWidth, (int) iHeight);
        } else {
            Log.e("ZQBarcode", "SetSize: Unit error");
            return -5;
        }

        appendCommand(cmd);

        return 0;
    }


    private int setGap(double iSpace, double iLeng, int iMode) {
        String cmd = "";

        // Gap only supports inches and millimetres, so UNIT_DOT returns -5.
        if (iMode == ZQBarcodeSDK.UNIT_INCH) {
            cmd = String.format("GAP %.2f,%.2f\r\n", iSpace, iLeng);
        } else if (iMode == ZQBarcodeSDK.UNIT_MM) {
            cmd = String.format("GAP %.2f mm,%.2f mm\r\n", iSpace, iLeng);
        } else {
            Log.e("ZQBarcode", "SetGap: Unit error");
            return -5;
        }

        appendCommand(cmd);

        return 0;
    }

    private int setOffset(double iSetOffset, int iMode) {
        String cmd = "";

        if (iMode == ZQBarcodeSDK.UNIT_INCH) {
            cmd = String.format("OFFSET %.2f\r\n", iSetOffset);
        } else if (iMode == ZQBarcodeSDK.UNIT_MM) {
            cmd = String.format("OFFSET %.2f mm\r\n", iSetOffset);
        } else {
            Log.e("ZQBarcode", "SetOffset: Unit error");
            return -5;
        }

        appendCommand(cmd);

        return 0;
    }

    private int setCounter(int iRegister, int iBeginValue, String strIncrementSet) {
        // Out-of-range register or start value returns -5 and nothing is appended.
        if (iRegister < 0 || iRegister > 50 || iBeginValue < -999999999 || iBeginValue > 999999999) {
            return -5;
        }

        // Two lines are emitted: the counter start value, then its increment string. For example
        // (1, 0, "1,1") gives SET COUNTER @1 0 and then @1="1,1".
        String cmd = String.format("SET COUNTER @%d %d\r\n@%d=\"%s\"\r\n", iRegister, iBeginValue, iRegister, strIncrementSet);

        appendCommand(cmd);

        return 0;
    }

    private int setDirection(int iUD, int iMirror) {
        // Both values must be 0 or 1, otherwise -5 is returned and nothing is appended.
        if (iUD < 0 || iUD > 1 || iMirror < 0 || iMirror > 1) {
            Log.e("ZQBarcode", "SetDirection parameter error");
            return -5;
        }

        String cmd = String.format("DIRECTION %d,%d\r\n", iUD, iMirror);

        appendCommand(cmd);

        return 0;
    }

    private int setDensity(int iDensity) {
        String cmd = String.format("DENSITY %d\r\n", iDensity);

        appendCommand(cmd);

        return 0;
    }

    private int setShift(int iShift) {
        String cmd = String.format("SHIFT %d\r\n", iShift);

        appendCommand(cmd);

        return 0;
    }

    private int setPeel(boolean flag) {
        String cmd = flag ? "SET PEEL ON\r\n" : "SET PEEL OFF\r\n";

        appendCommand(cmd);

        return 0;
    }

    private int setSpeed(int iSpeed) {
        String cmd = String.format("SPEED %d\r\n", iSpeed);

        appendCommand(cmd);

        return 0;
    }

    private void clearScreen() {
        String cmd = "CLS\r\n";

        appendCommand(cmd);
    }

    private int drawBarcode(int nXPosition, int nYPosition, String iExpression, int iCodeType, int iHeight, int iReadable, int iRotation, int iNarrow, String iWide) {
        String cmd = String.format("BARCODE %d,%d,\"%s\",%d,%d,%d,%d,%d,\"%s\"\r\n",
                nXPosition, nYPosition, iExpression, iCodeType, iHeight, iReadable, iRotation, iNarrow, iWide);
        appendCommand(cmd);

        return 0;
    }

    private int setCharacterSet(String charset) {
        try {
            if (!java.nio.charset.Charset.isSupported(charset)) {
                return -5;
            }
        } catch (IllegalArgumentException e) {
            return -5;
        }
        charsetName = charset;
        return 0;
    }

    /**
     * Only the content has its double quotes rewritten, for example say "hi" becomes say
     * \["]hi\["]. The font string is inserted as given.
     */
    private int drawText(int nXPosition, int nYPosition, String iExpression, int iHorizontalExpand, int iVerticalExpand, int iFont, String iContent) {
        //Escape double quotes for the printer
        iContent = iContent.replace("\"", "\\[\"]");

        String cmd = String.format("TEXT %d,%d,\"%s\",%d,%d,%d,\"%s\"\r\n",
                nXPosition, nYPosition, iExpression, iHorizontalExpand, iVerticalExpand, iFont, iContent);

        appendCommand(cmd);


        return 0;
    }

    private void drawCounterText(int nXPosition, int nYPosition, String iExpression, int iHorizontalExpand, int iVerticalExpand, int iFont, int iRegister) {
        // The register is written as @n without quotes, so the printer prints the counter value
        // and not literal text.
        String cmd = String.format("TEXT %d,%d,\"%s\",%d,%d,%d,@%d\r\n",
                nXPosition, nYPosition, iExpression, iHorizontalExpand, iVerticalExpand, iFont, iRegister);

        appendCommand(cmd);
    }

    /**
     * Unlike the drawing calls this is sent to the port at once, not buffered. The length comes
     * from available(), and the CRLF added after the data is not counted: a 10-byte file is
     * announced as 10 and followed by 12 bytes.
     */
    private int downloadFile(String iFileName, String iFilePath) {
        File file = new File(iFilePath);

        try (FileInputStream fis = new FileInputStream(file)) {
            int len = fis.available();

            byte[] sendBuf = new byte[len + 2];
            fis.read(sendBuf, 0, len);

            sendBuf[len] = '\r';
            sendBuf[len + 1] = '\n';

            String cmd = String.format("DOWNLOAD \"%s\",%d,", iFileName, len);

            if (sendBytes(com.cydalin.common.BarcodeUtils.concat(cmd.getBytes(charsetName), sendBuf)) != 0) {
                return -1;
            }

        } catch (FileNotFoundException e) {
            Log.e("ZQBarcode", "DownloadFile: File not found");
            e.printStackTrace();
            return -5;
        } catch (IOException e) {
            Log.e("ZQBarcode", "DownloadFile: Read file error");
            e.printStackTrace();
            return -5;
        }

        return 0;
    }

    private int downloadBas(String iProgramName, String iProgram) {
        // The name must end in uppercase ".BAS" and be at most 12 characters, so "ABCDEFGH.BAS" is
        // the longest accepted. Like downloadFile, this is sent at once.
        if (iProgramName.endsWith(".BAS") == false || iProgramName.length() > 12) {
            return -5;
        }

        // The program must end in CRLF so that EOP stands on its own line.
        if (iProgram.endsWith("\r\n") == false) {
            iProgram += "\r\n";
        }

        String cmd = String.format("DOWNLOAD \"%s\"\r\n%sEOP\r\n", iProgramName, iProgram);

        return sendCommand(cmd);
    }

    private int killFile(String iFileName) {
        String cmd = String.format("KILL \"%s\"\r\n", iFileName);

        return sendCommand(cmd);
    }

    private int runFile(String iFileName) {
        // Only uppercase ".BAS" is stripped before it is re-added, so "DEMO" and "DEMO.BAS" both
        // give RUN "DEMO.BAS", while "demo.bas" gives RUN "demo.bas.BAS".
        String fn = iFileName.replace(".BAS", "");
        String cmd = String.format("RUN \"%s.BAS\"\r\n", fn);

        return sendCommand(cmd);
    }

    private int setReverse(int nXPosition, int nYPosition, int nWidth, int nHeight) {
        String cmd = String.format("REVERSE %d,%d,%d,%d\r\n",
                nXPosition, nYPosition, nWidth, nHeight);

        appendCommand(cmd);

        return 0;
    }

    /**
     * Width arrives in dots and is written in bytes, so 104 dots becomes 13. The raw image bytes
     * follow the trailing comma directly and the CRLF closes the command. They go through
     * appendBuffer so they are not re-encoded with charsetName.
     */
    private int drawBitmapData(int nXPosition, int nYPosition, int nWidth, int nHeight, int nMode, byte[] bitmap) {
        String cmd = String.format("BITMAP %d,%d,%d,%d,%d,",
                nXPosition,
                nYPosition,
                nWidth / 8,
                nHeight,
                nMode);

        appendCommand(cmd);
        appendBuffer(bitmap);
        appendCommand("\r\n");

        return 0;
    }

    private int drawBox(int nX1, int nY1, int nX2, int nY2, int nThickness) {
        String cmd = String.format("BOX %d,%d,%d,%d,%d\r\n",
                nX1, nY1,
                nX2, nY2,
                nThickness);

        appendCommand(cmd);

        return 0;
    }

    private int drawBar(int nXPosition, int nYPosition, int nWidth, int nHeight) {
        String cmd = String.format("BAR %d,%d,%d,%d\r\n",
                nXPosition, nYPosition,
                nWidth, nHeight);

        appendCommand(cmd);

        return 0;
    }

    private int putPcx(int nXPosition, int nYPosition, String iFileName) {
        String cmd = String.format("PUTPCX %d,%d,\"%s\"\r\n",
                nXPosition, nYPosition,
                iFileName);

        appendCommand(cmd);

        return 0;
    }

    private int drawQRCode(int nXPosition, int nYPosition, int nWidth, int nHeight, String iContent, Bitmap bitmap) {
        Bitmap bmp = null;

        // An encoding failure only logs and leaves bmp null, which then returns -5.
        try {
            bmp = com.cydalin.common.BarcodeUtils.createBarcodeBitmap(iContent, nWidth, nHeight);
        } catch (com.google.zxing.WriterException e1) {
            e1.printStackTrace();
        }

        if (bmp == null) {
            return -5;
        }

        if (bitmap != null) {
            bmp = BarcodeUtils.overlayBitmap(bmp, bitmap);
        }

        File tmp = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        File file = new File(tmp.getAbsolutePath(), "barcode.jpg");

        // A copy of the generated image goes to Downloads/barcode.jpg only when that file already
        // exists. A write failure is only logged and does not stop the draw.
        if (file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // QR codes are always drawn in overwrite mode, whatever bitmap modes were used elsewhere.
        bar_Bitmap(nXPosition, nYPosition, 0, bmp);

        // The buffer is dropped after this single write, whatever the result, so a failed job is
        // not kept for a retry. A short write returns -2, which sendBytes never uses.
        return 0;
    }

    private int print(int iAmount, int iSet) {
        // With no port the call returns before PRINT is appended, so the commands appended so far
        // stay buffered for a later print.
        if (port == null) {
            return -1;
        }

        String cmd = String.format("PRINT %d,%d\r\n", iAmount, iSet);

        appendCommand(cmd);

        File tmp = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        File file = new File(tmp.getAbsolutePath(), "barcode.dat");


        // The debug copy is only written when Downloads/barcode.dat already exists. It is
        // truncated and then filled with the whole job, PRINT line included.
        if (file.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.setLength(0);
                raf.write(commandBuffer);
                raf.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int ret = port.write(commandBuffer);
        int bytesCount = commandBuffer.length;

        // Whatever was appended after the last print, including everything before this PRINT line,
        // is gone after this point.
        commandBuffer = null;

        return ret == bytesCount ? 0 : -2;
    }

    private int sendBytes(byte[] buff) {
        if (port == null) {
            return -1;
        }

        File tmp = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);

        File file = new File(tmp.getAbsolutePath(), "barcode.dat");


        // Unlike print, this appends to Downloads/barcode.dat instead of truncating it, and only
        // when that file already exists. Immediate sends therefore pile up after the last printed
        // job.
        if (file.exists()) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                raf.seek(file.length());
                raf.write(buff);
                raf.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        int bytesCount = buff.length;
        int ret = port.write(buff);

        // A short write returns -1 here, not the -2 that print uses.
        return ret == bytesCount ? 0 : -1;
    }
}
