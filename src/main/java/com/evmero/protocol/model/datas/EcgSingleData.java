/*
 * Holds the values of one ECG packet: its index in the sequence, the raw sample array, and the
 * heart, breath, HRV, QT and lead values. It has plain getters and setters and checks none of
 * them.
 */
package com.evmero.protocol.model.datas;

/**
 * ec检测信息
 */
public class EcgSingleData {

    int breath;      // 呼吸率
    int position;    // 当前心电图是第几个包
    int[] origin;    // 心电数据
    int heart;       // 心率
    int hrv;         // Hrv
    int qt;          // QT
    int lead;        // 导联

    public EcgSingleData() {
    }

    /**
     * The parameter order (position, origin, heart, breath, …) differs from the field declaration
     * order, so callers must follow this signature rather than the field list.
     */
    public EcgSingleData(int position, int[] origin, int heart, int breath, int hrv, int qt, int lead) {
        this.position = position;
        // The array reference is stored as given, so later changes the caller makes to it show
        // through getOrigin; setOrigin behaves the same way.
        this.origin = origin;
        this.heart = heart;
        this.breath = breath;
        this.hrv = hrv;
        this.qt = qt;
        this.lead = lead;
    }

    public int getBreath() {
        return breath;
    }

    public int getHeart() {
        return heart;
    }

    public int getHrv() {
        return hrv;
    }

    public int getLead() {
        return lead;
    }

    public int[] getOrigin() {
        return origin;
    }

    public int getPosition() {
        return position;
    }

    public int getQt() {
        return qt;
    }

    public void setBreath(int breath) {
        this.breath = breath;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public void setHrv(int hrv) {
        this.hrv = hrv;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }

    public void setOrigin(int[] origin) {
        this.origin = origin;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setQt(int qt) {
        this.qt = qt;
    }

    @Override
    public String toString() {
        // Leaves out origin, so logging a packet prints only its scalar values and not the
        // samples.
        return "EcgSingle{" +
                "position=" + position +
                ", heart=" + heart +
                ", breath=" + breath +
                ", hrv=" + hrv +
                ", qt=" + qt +
                ", lead=" + lead +
                '}';
    }
}
