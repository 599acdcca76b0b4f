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

            UdpDataQueue.getInstance().put(data);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
