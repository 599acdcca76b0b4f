/*
 * Tests whether a UDP port can be bound, by opening a DatagramSocket on it and closing it at once.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.utils;

import java.net.DatagramSocket;
import java.net.SocketException;

public class UdpUtil {

    /**
     * 检查端口是否可用
     */
    public static boolean isPortAvailable(int port) {
        try {
            // 端口可用
            new DatagramSocket(port).close();
            return true;
        } catch (SocketException e) {
            // 端口不可用
            e.printStackTrace();
            return false;
        }
    }
}
