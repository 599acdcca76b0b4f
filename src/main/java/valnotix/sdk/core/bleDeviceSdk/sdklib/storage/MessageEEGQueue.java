/*
 * Buffers incoming DataPackageBean packets in a single shared LinkedBlockingDeque instance that is
 * created on first request. Producers call put, which drops the oldest packet once the deque holds
 * more than the limit. Consumers either poll without waiting or take, which blocks until a packet
 * arrives. put, poll and clear lock on the queue object; take and getSize do not.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.storage;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DataPackageBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 接收通道的数据缓存队列，并且设置容量上限。
 */
public class MessageEEGQueue {
    // 数据队列ID
    public static final int EEG_QUEUE = 0;

    // 声明注解接口
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataQueueType { }

    // 阻塞容量队列
    private BlockingDeque<DataPackageBean> dataBlockingDeque;
    private static MessageEEGQueue eegQueue;
    /**
     * The check is size > 3000 before adding, so the deque tops out at 3001. At 3001 the head is
     * dropped and the new packet brings it back to 3001; at 3000 nothing is dropped.
     */
    private final int queueSizeLimit = 3000; // 队列上限

    // 根据队列id获取对应的MessageEEGQueue实例
    public static MessageEEGQueue getInstance(@DataQueueType int dataQueueId) {
        // Every id, including unknown ones, falls through to the same EEG queue.
        switch(dataQueueId) {
            case EEG_QUEUE:
            default:
                if(eegQueue == null) {
                    eegQueue = new MessageEEGQueue();
                }
                return eegQueue;
        }
    }

    // 默认获取EEG的消息队列对象
    public static MessageEEGQueue getInstance() {
        if (eegQueue == null) {
            eegQueue = new MessageEEGQueue();
        }
        return eegQueue;
    }

    /**
     * Created unbounded, so blocking put never waits on capacity and the size limit is enforced
     * only inside put.
     */
    private MessageEEGQueue() {
        // 容量判断由自己掌握
        dataBlockingDeque = new LinkedBlockingDeque<>();
    }

    public void clear() {
        synchronized (this) {
            dataBlockingDeque.clear();
        }
    }

    public int getSize() {
        return dataBlockingDeque.size();
    }

    public DataPackageBean poll() {
        DataPackageBean data = null;
        synchronized(this) {
            data = dataBlockingDeque.poll();
        }
        return data;
    }

    public void put(DataPackageBean data) {
        synchronized (this) {
            try {
                // Discards the oldest packet, the head, so the newest data is always kept.
                if (dataBlockingDeque.size() > queueSizeLimit) {
                    dataBlockingDeque.poll();
                }
                dataBlockingDeque.put(data);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Not synchronized, so a waiting consumer does not hold the monitor that put needs. Returns
     * null if interrupted while waiting.
     */
    public DataPackageBean take() {
        try {
            return dataBlockingDeque.take();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

}
