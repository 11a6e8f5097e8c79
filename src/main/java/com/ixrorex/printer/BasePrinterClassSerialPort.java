/*
 * Drives a printer over a serial port. The constructor registers a receive callback that turns
 * incoming bytes into static flags shared through PrintService (buffer full, pending query, last
 * status byte) and forwards each non-empty packet to the Handler. The print methods build bytes
 * with PrintService and hand them to write, which serializes output on a static lock and sends
 * data whole or in 200-byte chunks, pausing while the full flag is set. Status is read either by
 * polling the value the callback stored (getBufferState) or by a blocking write-and-read call
 * (getPrintFree, getPrinterInfo). Writes return false unless the port reports isOpen.
 */
package com.ixrorex.printer;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.serialport.api.SerialPort;
import android.serialport.api.SerialPortDataReceived;
import android.serialport.api.SerialPortParam;
import android.util.Log;

import com.ixrorex.utils.StringUtility;

public class BasePrinterClassSerialPort implements PrinterCommand {
    private final static String TAG = "PrinterClassSerialPort";
    public SerialPort mSerialPort = null;
    private PrintService printservice = new PrintService();
    public String device = "/dev/ttyMT0";
    public int baudrate = 115200;
    public Handler mHandler;
    private static final Object writeLock = new Object();


    public BasePrinterClassSerialPort(String device, int baudrate, Handler handler) {
        this.device = device;
        this.baudrate = baudrate;
        mHandler = handler;
        // Path is a static field, so the most recently constructed instance decides its value for
        // every instance.
        SerialPortParam.Path = device;
        mSerialPort = new SerialPort();
        mSerialPort.setOnserialportDataReceived(new SerialPortDataReceived() {
            @Override
            public void onDataReceivedListener(byte[] buffer, int size) {
                Log.i(TAG, "get printer recive data:" + StringUtility.ByteArrayToString(buffer, size));
                // The first byte picks the case: 0x13 sets the shared full flag, 0x11 clears it,
                // and 0x00 is only logged. Any other byte is stored as printState only while a
                // getBufferState query is pending, and the pending flag is then cleared so later
                // bytes leave it unchanged.
                if (size>0) {
                    if (buffer[0]==0X13) {
                        PrintService.isFUll = true;
                        Log.i(TAG, "0x13:");
                    }else if (buffer[0]==0X11) {
                        PrintService.isFUll = false;
                        Log.i(TAG, "0x11:");
                    } else if(buffer[0]==0X00) {
                        Log.i(TAG, "0x00:");
                    }else if (PrintService.getState) {
                        PrintService.getState = false;
                        PrintService.printState = buffer[0];
                    }
                    // Each non-empty packet, flow-control bytes included, reaches the handler with
                    // what 2, arg1 set to size and the raw buffer as obj.
                    mHandler.obtainMessage(2, size, -1, buffer).sendToTarget();
                }
            }
        });
    }

    /**
     * 获取打印机缓存状态
     *
     * @param timeout 接收超时
     * @return true:打印机空闲，false:打印机忙碌
     */
    public boolean getBufferState(int timeout) {
        PrintService.getState = true;
        // The integer division sets the round count, so a timeout of 500 gives 50 rounds of 10 ms
        // each.
        int limitValue = Math.round(timeout / 10);
        for (int i = 0; i < limitValue; i++) {
            // Each round re-arms the pending flag and resends the query, then checks the
            // printState the callback stored asynchronously, which may come from an earlier round.
            PrintService.getState = true;
            mSerialPort.WriteByteArray(new byte[]{0x1B, 0x76});
            if (PrintService.printState == 0) {


                PrintService.getState = false;
                Log.i(TAG, "getBufferState:打印机空闲,查询次数：" + i);
                return true;
            } else {

                Log.i(TAG, "getBufferState:打印机忙碌,查询次数：" + i);
            }
            // 实际操作请使用休眠机制
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        PrintService.getState = false;
        return false;
    }

    public boolean open() {
        if (mSerialPort.open(device,baudrate)) {
            return true;
        }
        return false;
    }


    public boolean close() {
        return mSerialPort.closePort();
    }

    public synchronized boolean write(byte[] bs) {
        return WritePackage(bs);
    }


    public PrinterInfo getPrinterInfo() {
        PrinterInfo info = new PrinterInfo();
        byte[] responseBytes = mSerialPort.WriteGetData(new byte[]{0x1B, 0x76});
        // Retries the blocking status query once if the first attempt returns nothing.
        if (responseBytes == null || responseBytes.length == 0) responseBytes = mSerialPort.WriteGetData(new byte[]{0x1B, 0x76});
        if (responseBytes != null && responseBytes.length > 0) {
            // Bits 0 to 3 of the first reply byte become state, voltage, temperature and paper,
            // each 0 or 1. For example, 0x09 gives state 1, voltage 0, temperature 0 and paper 1.
            // With no reply, info keeps its defaults.
            int status = responseBytes[0];
            info.setState((byte) (status >> 0 & 1));
            info.setVoltage((byte) (status >> 1 & 1));
            info.setTemperature((byte) (status >> 2 & 1));
            info.setPaper((byte) (status >> 3 & 1));
        }
        return info;
    }

    private boolean WritePackage(byte[] bs) {
        synchronized (this) {
            // writeLock is static, so writes from all instances are serialized.
            synchronized (writeLock) {
                if (mSerialPort.isOpen) {

                    // Data over 100 bytes first waits for the printer to report idle.
                    if (bs.length > 100) {
                        getPrintState();
                    }
                    // Up to 200 bytes go out in one write followed by a 50 ms pause; larger data
                    // is split.
                    if (bs.length <= 200) {
                        mSerialPort.WriteByteArray(bs);
                        SystemClock.sleep(50);
                    } else {
                        // 分包发送，缓冲区满时等待
                        for (int i = 0; i < bs.length; ) {

                            // Every chunk is 200 bytes except the last, so 450 bytes go out as
                            // 200, 200 and 50 bytes from offsets 0, 200 and 400.
                            byte[] tempByte = new byte[200];
                            if (bs.length - i < 200) {
                                tempByte = new byte[bs.length - i];
                            }
                            System.arraycopy(bs, i, tempByte, 0, tempByte.length);
                            mSerialPort.WriteByteArray(tempByte);
                            i = i + 200;
                            int cout = 0;
                            // Waits while the callback reports full, for up to 100 checks 50 ms
                            // apart (about 5 s), then sends the next chunk regardless.
                            while (PrintService.isFUll && cout < 100) {
                                try {
                                    Thread.sleep(50);

                                } catch (InterruptedException e) {
                                    Log.e(TAG, e.getMessage());
                                }
                                cout++;
                            }

                        }
                    }
                    // True only means the bytes were handed to the port.
                    return true;
                }
                return false;
            }
        }
    }

    private boolean getPrintState() {
        // Makes up to 10 queries, sleeping 300 ms after each busy answer, and returns true whether
        // or not the printer became free.
        for (int i = 0; i < 10; i++) {
            if (!getPrintFree()) {
                SystemClock.sleep(300);
            } else {
                break;
            }
        }
        return true;

    }

    private boolean getPrintFree() {
        byte[] responseBytes = mSerialPort.WriteGetData(new byte[]{0x1B, 0x76});
        if (responseBytes != null && responseBytes.length > 0) {
            // A missing reply counts as busy, the same as a non-zero first byte.
            if(responseBytes[0] ==0){
                return true;
            }
        }
        return false;
    }

    public boolean printText(String strPrint ) {
        // Each print method converts its input through PrintService and relies on write for
        // locking and chunking.
        return write(printservice.getText(strPrint));
    }

    public boolean printImage(Bitmap bmp) {
        return write(printservice.getImage(bmp));
    }

    public boolean printUnicode(String strPrint) {
        return write(this.printservice.getTextUnicode(strPrint));
    }
}
