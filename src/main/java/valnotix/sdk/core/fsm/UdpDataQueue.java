/*
 * Holds one shared FIFO of byte-array frames between the code that checks incoming frames and the
 * UdpHandler consumer, which blocks in take until a frame arrives. Both getInstance overloads lock
 * the class and return the same lazily created instance. put, poll and clear lock the instance but
 * take does not, so a consumer parked in take never keeps put from adding the frame that would
 * wake it.
 */
package valnotix.sdk.core.fsm;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class UdpDataQueue {

    public static final int EEG_QUEUE = 0; //EEG数据队列

    private BlockingDeque<byte[]> dataBlockingDeque;
    private static UdpDataQueue eegQueue;
    private final int queueSizeLimit = 3000;
    private UdpDataQueue(){
        dataBlockingDeque = new LinkedBlockingDeque<>();
    }

    public void clear(){
        synchronized (this) {
            dataBlockingDeque.clear();
        }
    }
    public int getSize(){
        return dataBlockingDeque.size();
    }

    public byte[] poll() {
        synchronized (this) {
            return dataBlockingDeque.poll();
        }
    }

    public static synchronized UdpDataQueue getInstance(){
        if (eegQueue == null){
            eegQueue = new UdpDataQueue();
        }
        return eegQueue;
    }

    /**
     * Every type value, including ones outside DataQueueType, falls through to the EEG queue.
     */
    public static synchronized UdpDataQueue getInstance(@DataQueueType int type){
        switch (type){
            default:
            case EEG_QUEUE:
                if (eegQueue == null){
                    eegQueue = new UdpDataQueue();
                }
                return eegQueue;
        }
    }

    public void put(byte[] values){
        synchronized (this) {
            try {
                // Drops the oldest frame once more than 3000 are queued, so the queue tops out at
                // 3001: at 3001 one is removed and the new frame brings it back to 3001.
                if (dataBlockingDeque.size() > queueSizeLimit){
                    dataBlockingDeque.poll();
                }

                dataBlockingDeque.put(values);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 当就绪队列无数据时会一直阻塞
     */
    public byte[] take(){
        try {
            return dataBlockingDeque.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Reached only on interruption; UdpHandler passes the null to getMsgType, which treats it
        // as NULL and ignores it.
        return null;
    }

    @IntDef(value = {EEG_QUEUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataQueueType{}
}
