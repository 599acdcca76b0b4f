// Stand-in for a Wi-Fi device provisioned over UDP, on loopback, with no protocol logic: it collects the datagrams
// sent to its port, prints how many and their lengths, then answers once with the bytes the script gives.
package io.dcloud.host;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.StringJoiner;

class UdpDevice implements Closeable {
    private final DatagramSocket socket;

    /**
     * `device udp <listenPort> reply <replyPort> <hex> [after <n>]`: answers after 200 ms without a datagram, or
     * after the n-th datagram when `after` is given (for a sender that repeats itself without a pause).
     */
    UdpDevice(Host host, int listenPort, int replyPort, byte[] reply, int after) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        socket = new DatagramSocket(listenPort, loopback);
        socket.setSoTimeout(200);
        Thread t = new Thread(() -> {
            StringJoiner lengths = new StringJoiner(",");
            String first = null;
            int count = 0;
            byte[] buf = new byte[1500];
            try {
                while (after == 0 || count < after) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(p);
                    } catch (SocketTimeoutException quiet) {
                        if (count > 0) break;
                        continue;
                    }
                    count++;
                    lengths.add(String.valueOf(p.getLength()));
                    if (first == null) first = Host.hex(buf, p.getLength());
                }
                host.print("udp:" + listenPort + " <- " + count + " datagrams; lengths " + lengths + "; first " + first);
                socket.send(new DatagramPacket(reply, reply.length, loopback, replyPort));
            } catch (Exception closed) {
                // the script ended first
            } finally {
                socket.close();
            }
        }, "udp-device-" + listenPort);
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() {
        socket.close();
    }
}
