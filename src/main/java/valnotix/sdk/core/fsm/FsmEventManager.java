package valnotix.sdk.core.fsm;

import java.util.Arrays;

/**
 * FSM事件管理（集中处理）
 */
public class FsmEventManager {
    private static final String TAG = "FsmEventManager";

    /**
     * 状态机事件
     *
     */
    public static void onFsmEvent(byte[] data, int realLen){
        try {
            byte[] forCheck = Arrays.copyOfRange(data, 0, realLen-2); //content part
            CRC crc = new CRC();
            int result = crc.crc(forCheck);

            // Like UdpHandler: only the first realLen bytes, and only when the trailer (high byte first) matches.
            if (data[realLen-2] == (byte)((result >> 8) & 0xff) && data[realLen-1] == (byte)(result & 0xff)){
                UdpDataQueue.getInstance().put(Arrays.copyOf(data, realLen));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
