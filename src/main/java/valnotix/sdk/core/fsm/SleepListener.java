/*
 * Groups the fade-out volume, pre-sleep timeout, deep-stage volume and unstimulated sleep stage
 * callbacks in one interface.
 */
package valnotix.sdk.core.fsm;

public interface SleepListener {
    void vValue(float value); //一次音量（淡出阶段）

    void timeout(int type, String content); //睡前状态机超时

    void stimulateVolume(float value);      //二次音量（深睡阶段）

    void onSleepStage(int stage);//无刺激下睡眠分期
}
