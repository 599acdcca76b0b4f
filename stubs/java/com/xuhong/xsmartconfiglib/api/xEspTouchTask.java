// Replacement of the smart-config library's task (not served by any registry), over DatagramSocket, with only the
// members HKingSmartConfig calls. It sends the credentials to <xsmartconfig.target>:10001 every 100 ms and takes the
// first datagram on port 24334 as the device's answer.
package com.xuhong.xsmartconfiglib.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class xEspTouchTask {
    static final int DEVICE_PORT = 10001;
    static final int REPLY_PORT = 24334;

    public interface EspTouchTaskListener {
        /** 0: the device answered (message = its reply); 1: "timeout"; 2: socket error (message = the error). */
        void EspTouchTaskCallback(int code, String message);
    }

    public static class Builder {
        private String ssid;
        private String password;

        public Builder(Context context) {
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassWord(String password) {
            this.password = password;
            return this;
        }

        public xEspTouchTask creat() {
            return new xEspTouchTask(ssid, password);
        }
    }

    private final String ssid;
    private final String password;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile EspTouchTaskListener listener;
    private volatile boolean stopped;
    private volatile DatagramSocket socket;

    private xEspTouchTask(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void setEspTouchTaskListener(EspTouchTaskListener listener) {
        this.listener = listener;
    }

    public void startSmartConfig() {
        startSmartConfig(60000, 0);
    }

    public void startSmartConfig(int timeOut, int blink) {
        new Thread(() -> run(timeOut, blink), "xEspTouchTask").start();
    }

    public void stopSmartConfig() {
        stopped = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    private void run(int timeOut, int blink) {
        // Payload: [ssidLen][ssid UTF-8][pwdLen][pwd UTF-8][blink], null read as empty.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (String s : new String[]{ssid, password}) {
            byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
            payload.write(b.length);
            payload.write(b, 0, b.length);
        }
        payload.write(blink & 0xFF);
        byte[] out = payload.toByteArray();
        long deadline = System.currentTimeMillis() + timeOut;
        try (DatagramSocket s = new DatagramSocket(REPLY_PORT)) {
            socket = s;
            if (stopped) {
                return;
            }
            s.setBroadcast(true);
            s.setSoTimeout(100);
            InetAddress target = InetAddress.getByName(System.getProperty("xsmartconfig.target", "255.255.255.255"));
            byte[] buf = new byte[1500];
            while (System.currentTimeMillis() < deadline) {
                s.send(new DatagramPacket(out, out.length, target, DEVICE_PORT));
                DatagramPacket reply = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(reply);
                    deliver(0, new String(buf, 0, reply.getLength(), StandardCharsets.UTF_8));
                    return;
                } catch (SocketTimeoutException resend) {
                    // no answer yet: send again
                }
            }
            deliver(1, "timeout");
        } catch (Exception e) {
            deliver(2, e.getMessage());
        }
    }

    /** One result per task, on the main looper; nothing after a stop. */
    private void deliver(int code, String message) {
        mainHandler.post(() -> {
            if (!stopped && listener != null) {
                listener.EspTouchTaskCallback(code, message);
            }
        });
    }
}
