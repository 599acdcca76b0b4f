/*
 * Carries a single boolean that is set at construction and changeable through setReport; toString
 * prints only that flag.
 */
package com.evmero.protocol.model.datas;

/**
 * 开始和停止gps定位运动
 */
public class ReportGpsData {

    boolean isReport;

    public ReportGpsData(boolean isReport){
        this.isReport = isReport;
    }

    public boolean isReport() {
        return isReport;
    }

    public void setReport(boolean report) {
        isReport = report;
    }

    @Override
    public String toString() {
        return "ReportGpsData{" +
                "isReport=" + isReport +
                '}';
    }
}
