/*
 * Message kinds with int codes 0–15 and descriptions. UdpHandler.getMsgType picks a constant from
 * the frame's type byte rather than from these codes: wire type 17 yields P_VALUE, whose own value
 * is 6, and NULL marks unrecognised frames.
 */
package valnotix.sdk.core.fsm;

public enum  FsmMsgType {
    NULL(0,"无类型"),
    REALTIME_STAGE(1,"实时分期"),
    N2_CNT(2,"N2计数"),
    N3_CNT(3,"N3计数"),
    WK_CNT(4,"清醒计数"),
    STABLE_SLEEP(5,"入睡点"),
    P_VALUE(6,"P值"),
    V_VALUE(7,"音量百分比"),
    AROUSAL(8,"音量百分比"),
    AROUSAL_CNT(9,"音量百分比"),
    SLEEP_DEPTH(10,"音量百分比"),
    SIMULATE_VOL(11,"噪音脉冲刺激"),
    SLEEP_BEFORE_TIMEOUT(12,"睡前状态机超时"),
    SLEEP_BEFORE_RUN_TIME(13,"睡前状态机运行时间（秒）"),
    SIGNAL_QUALITY(14,"信号质量"),
    FINISH_BEFORE_FSM(15,"睡前状态机结束");


    private int value;
    private String message;
    FsmMsgType(int nCode, String sMessage){
        this.value = nCode;
        this.message = sMessage;
    }

    public String getMessage() {
        return this.message;
    }

    public int getValue() {
        return this.value;
    }

}
