/*
 * Pairs the outcome of a text-alarm operation with the list of TextAlarm2Setting alarms it
 * concerns. Both are set by the constructor, and the getters return those same objects.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.TextAlarm2Setting;

import java.util.List;

/**
 * Outcome of a text-alarm operation and the alarms it concerns; the list may be null.
 */
public class TextAlarmData {

    EMultiAlarmOprate oprate;
    List<TextAlarm2Setting> textAlarm2SettingList;

    public TextAlarmData(EMultiAlarmOprate oprate, List<TextAlarm2Setting> textAlarm2SettingList) {
        this.oprate = oprate;
        this.textAlarm2SettingList = textAlarm2SettingList;
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    /**
     * Callers must check for null before iterating; this returns the list that was passed in, not
     * a copy.
     */
    public List<TextAlarm2Setting> getTextAlarm2SettingList() {
        return textAlarm2SettingList;
    }

    @Override
    public String toString() {
        return "TextAlarmData{" +
                "oprate=" + oprate +
                ", textAlarm2SettingList=" + textAlarm2SettingList +
                '}';
    }
}
