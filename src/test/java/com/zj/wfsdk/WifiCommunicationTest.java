package com.zj.wfsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiCommunicationTest {
    private final List<Integer> messages = new ArrayList<>();
    private final WifiCommunication wf = new WifiCommunication(new Handler(Looper.getMainLooper(), m -> messages.add(m.what)));

    private void awaitMessages(int count) throws InterruptedException {
        for (int i = 0; i < 500 && messages.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsAndReceivesOverTcp() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            wf.initSocket("127.0.0.1", server.getLocalPort());
            server.setSoTimeout(5000);
            try (Socket printer = server.accept(); InputStream in = printer.getInputStream()) {
                printer.setSoTimeout(5000);
                awaitMessages(1);
                assertEquals(List.of(0), messages);
                wf.sndByte(new byte[] {0x1B, 0x40});
                wf.sendMsg("元1", "GBK");
                byte[] got = new byte[5];
                for (int n = 0; n < got.length; ) n += in.read(got, n, got.length - n);
                assertArrayEquals(new byte[] {0x1B, 0x40, (byte) 0xD4, (byte) 0xAA, '1'}, got);
                assertEquals(-1, wf.revByte());
                printer.getOutputStream().write(0x48);
                int b = -1;
                for (int i = 0; i < 200 && b == -1; i++) { Thread.sleep(10); b = wf.revByte(); }
                assertEquals(0x48, b);
                wf.close();
                awaitMessages(2);
                assertEquals(List.of(0, 1), messages);
            }
        }
    }

    @Test
    public void reportsConnectErrorAndSendFailure() throws Exception {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        wf.initSocket("127.0.0.1", closedPort);
        wf.sndByte(new byte[] {1});
        wf.close();
        awaitMessages(2);
        assertEquals(List.of(2, 4), messages);
    }
}
