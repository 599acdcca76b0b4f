/*
 * Turns incoming datagram frames into listener callbacks. ThreadReceiveData reads packets from the
 * public socket field. It keeps only frames whose length byte fits the packet and whose last two
 * bytes match a CRC of the rest, and it queues them on UdpDataQueue. ThreadHandleData takes them
 * one at a time, and patchMsg dispatches each by the type byte at index 2 to the stage, pre-sleep
 * or deep-sleep listener. initUdp starts only the consumer, and socket must be assigned before
 * ThreadReceiveData runs.
 */
package valnotix.sdk.core.fsm;

import valnotix.sdk.core.util.ByteUtil;
import valnotix.sdk.core.util.SdkThreadManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

public class UdpHandler {
    private static final String TAG = "UdpHandler";

    private boolean isUDPMode = false;
    public ThreadHandleData threadHandleData ;
    public ThreadReceiveData threadReceiveData;
    private static UdpHandler instance;

    public FsmSleepStageListener fsmSleepStageListener;
    public FsmSleepBeforeListener fsmSleepBeforeListener;
    public FsmSleepDeepListener fsmSleepDeepListener;
    public DatagramSocket socket;

    private UdpHandler(){
    }

    public static UdpHandler getInstance(){
        if (instance == null){
            instance = new UdpHandler();
        }
        return instance;
    }

    /**
     * Stops only the consumer and clears the reference so the next initUdp creates a fresh one;
     * the receiver thread and socket are left as they are.
     */
    public void closeUdp(){
        if (threadHandleData != null){
            threadHandleData.stopThread();
            threadHandleData = null;
        }
    }

    public boolean initUdp(int port){
        // The null check keeps repeated calls from adding a second consumer on the same queue. The
        // Thread object is handed to SdkThreadManager.executeRunnable as a Runnable rather than
        // started with start().
        if (threadHandleData == null){
            threadHandleData = new ThreadHandleData();
            SdkThreadManager.getInstance().executeRunnable(threadHandleData);
        }

        return true;
    }

    /**
     * udp接收数据的线程
     */
    public class ThreadReceiveData extends Thread {
        public byte[] buffer = new byte[1024];
        public DatagramPacket packet;
        public boolean isRunning=true;

        public void initThread() {
            isRunning = true;
            packet = new DatagramPacket(buffer, buffer.length);
        }

        @Override
        public void run() {
            super.run();
            initThread();
            while (isRunning) {
                try {
                    // stopThread closing the socket makes this call throw, and the IOException
                    // ends run, as does any other receive error.
                    socket.receive(packet);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                StringBuilder sb = new StringBuilder(buffer.length);
                // Byte 1 holds the frame's total length, CRC bytes included. It is signed, so
                // values from 0x80 up go negative and are rejected, along with lengths below 2 or
                // beyond the received byte count. Example: byte 1 = 11 with an 11-byte packet
                // gives an 11-byte copy whose bytes 0–8 are checked against bytes 9 and 10.
                int realDataLen = buffer[1];
                if (realDataLen < 2 || realDataLen > packet.getLength()) {
                    continue;
                }
                byte[] handledData = new byte[realDataLen];
                for (int i = 0; i < realDataLen; i++) {
                    handledData[i] = buffer[i];
                    sb.append(String.format("%02X ", buffer[i]));
                }

                byte[] forCheck = Arrays.copyOfRange(handledData, 0, realDataLen-2);
                CRC crc = new CRC();
                int result = crc.crc(forCheck);

                // The trailer is compared high byte first, so a CRC of 0x1234 must arrive as 0x12
                // then 0x34.
                if (handledData[realDataLen-2] == (byte)((result >> 8) & 0xff) &&
                handledData[realDataLen-1] == (byte)((result >> 0) & 0xff)){
                    UdpDataQueue.getInstance().put(handledData);
                }else {
                    System.out.println("校验失败: " + sb.toString() + "正确结果是 " + String.format("%02X", (byte)((result >> 8) & 0xff)) + " "
                            + String.format("%02X", (byte)((result >> 0) & 0xff)));
                }

                // This log line runs for every frame that passed the length check, whether or not
                // its CRC matched.
                System.out.println("Udp 应用层收到来自: " + packet.getAddress() + ",对方端口号为: " + packet.getPort() + " 的消息: " + sb.toString());
            }
        }
        public void stopThread() {
            isRunning = false;
            if (socket!=null) {
                socket.close();
            }
        }
    }

    /**
     * run alternates take and patchMsg, so all callbacks arrive on this thread one frame at a
     * time, in queue order.
     */
    public class ThreadHandleData extends Thread {
        public boolean isRunning=true;

        public void initThread() {
            isRunning = true;
        }

        @Override
        public void run() {
            super.run();
            initThread();

            while (isRunning) {
                byte[] values = UdpDataQueue.getInstance().take();
                patchMsg(values);
            }

        }
        public void stopThread() {
            isRunning = false;
            // Clearing the flag alone would leave run blocked in take. The empty array wakes it,
            // getMsgType maps it to NULL, and patchMsg ignores it, after which the loop sees
            // isRunning false and exits.
            UdpDataQueue.getInstance().put(new byte[]{});
        }
    }


    /**
     * Payloads start at byte 5. Floats come from ByteUtil.getFloat on bytes 5–8 and the runtime
     * from ByteUtil.getInt on the same bytes; copyOfRange pads with zeros when the frame is
     * shorter than 9 bytes. Counts, stage, quality and timeout type are single signed bytes, so
     * 0xFF arrives as -1. A frame whose listener is unset is dropped.
     */
    private void patchMsg(byte[] msg){
        FsmMsgType msgType = getMsgType(msg);
        switch (msgType){
            case P_VALUE:
                float apRegisterPValue = ByteUtil.getFloat(Arrays.copyOfRange(msg,5,9));
                if(fsmSleepBeforeListener!=null){
                    fsmSleepBeforeListener.pValue(apRegisterPValue);
                }
                break;

            case V_VALUE:
                float apRegisterVValue = ByteUtil.getFloat(Arrays.copyOfRange(msg,5,9));
                if(fsmSleepBeforeListener!=null){
                    fsmSleepBeforeListener.vValue(apRegisterVValue);
                }
                break;

            case SLEEP_BEFORE_TIMEOUT:
                int timeout_type = msg[5];
                String timoutDesc = "";
                // Type 0 gets the timeout description, 1 the finished description, and any other
                // value an empty string; the raw type is passed on in every case.
                if(timeout_type==0){
                    timoutDesc = "before fsm超时退出";
                }else if(timeout_type == 1){
                    timoutDesc = "before fsm结束退出";
                }
                if(fsmSleepBeforeListener!=null){
                    fsmSleepBeforeListener.timeout(timeout_type, timoutDesc);
                }
                break;
            case AROUSAL:
                if(fsmSleepDeepListener!=null){
                    fsmSleepDeepListener.arousal();
                }
                break;
            case AROUSAL_CNT:
                int arousalCnt = msg[5];
                if(fsmSleepDeepListener!=null){
                    fsmSleepDeepListener.arousalCnt(arousalCnt);
                }
                break;
            case SLEEP_DEPTH:
                float apRegisterSleepDepth = ByteUtil.getFloat(Arrays.copyOfRange(msg,5,9));
                if(fsmSleepDeepListener!=null){
                    fsmSleepDeepListener.sleepDepth(apRegisterSleepDepth);
                }
                break;
            case SIMULATE_VOL:
                float apRegisterSimulateVolume = ByteUtil.getFloat(Arrays.copyOfRange(msg,5,9));
                if(fsmSleepDeepListener!=null){
                    fsmSleepDeepListener.stimulateVolume(apRegisterSimulateVolume);
                }
                break;
            case SLEEP_BEFORE_RUN_TIME:
                int runtime = ByteUtil.getInt(Arrays.copyOfRange(msg,5,9));
                if(fsmSleepBeforeListener!=null){
                    fsmSleepBeforeListener.totalRunningTime(runtime);
                }
                break;

            case REALTIME_STAGE:
                int realTimeStage = msg[5];
                if(fsmSleepStageListener!=null){
                    fsmSleepStageListener.onlineStage(realTimeStage);
                }
                break;
            case N2_CNT:
                int n2Cnt = msg[5];
                if(fsmSleepStageListener!=null){
                    fsmSleepStageListener.onlineCntN2(n2Cnt);
                }
                break;
            case N3_CNT:
                int n3Cnt = msg[5];
                if(fsmSleepStageListener!=null){
                    fsmSleepStageListener.onlineCntN3(n3Cnt);
                }
                break;
            case WK_CNT:
                int wkCnt = msg[5];
                if(fsmSleepStageListener!=null){
                    fsmSleepStageListener.onlineCntWK(wkCnt);
                }
                break;

            case STABLE_SLEEP:
                if(fsmSleepStageListener!=null){
                    fsmSleepStageListener.stableSleep();
                }
                break;

            case SIGNAL_QUALITY:
                int signalQuality = msg[5];
                if(fsmSleepStageListener!=null){
                    fsmSleepStageListener.signalQuality(signalQuality);
                }
                break;
            default:
                break;
        }

    }

    private FsmMsgType getMsgType(byte[] msg){

        // Null input from an interrupted take and frames under 8 bytes, including stopThread's
        // empty wake-up array, become NULL.
        if(msg==null||msg.length<8){
            return FsmMsgType.NULL;
        }
        // The three switches split the same type byte into one group per listener: 1–6 stage,
        // 17–20 pre-sleep, 33–36 deep sleep. Any other value, negatives included, ends as NULL.
        byte type = msg[2];
        switch (type){
            case 1:
                return FsmMsgType.REALTIME_STAGE;
            case 2:
                return FsmMsgType.N2_CNT;
            case 3:
                return FsmMsgType.N3_CNT;
            case 4:
                return FsmMsgType.WK_CNT;
            case 5:
                return FsmMsgType.STABLE_SLEEP;
            case 6:
                return FsmMsgType.SIGNAL_QUALITY;
        }

        type = msg[2];
        switch (type){
            case 17:
                return FsmMsgType.P_VALUE;
            case 18:
                return FsmMsgType.V_VALUE;
            case 19:
                return FsmMsgType.SLEEP_BEFORE_TIMEOUT;
            case 20:
                return FsmMsgType.SLEEP_BEFORE_RUN_TIME;
        }

        type = msg[2];
        switch (type){
            case 33:
                return FsmMsgType.AROUSAL;
            case 34:
                return FsmMsgType.AROUSAL_CNT;
            case 35:
                return FsmMsgType.SLEEP_DEPTH;
            case 36:
                return FsmMsgType.SIMULATE_VOL;
        }

        return FsmMsgType.NULL;
    }

    /**
     * Listener fields are set on the caller's thread and read on the consumer thread at each
     * dispatch; passing null silences that group.
     */
    public void setFsmSleepStageListener(FsmSleepStageListener fsmSleepStageListener) {
        this.fsmSleepStageListener = fsmSleepStageListener;
    }

    public void setFsmSleepBeforeListener(FsmSleepBeforeListener fsmSleepBeforeListener) {
        this.fsmSleepBeforeListener = fsmSleepBeforeListener;
    }

    public void setFsmSleepDeepListener(FsmSleepDeepListener fsmSleepDeepListener) {
        this.fsmSleepDeepListener = fsmSleepDeepListener;
    }
}
