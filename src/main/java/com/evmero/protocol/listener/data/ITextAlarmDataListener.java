package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.TextAlarmData;

/**
 * Text-alarm outcomes: setting, delete, read and the watch's own reports.
 */
public interface ITextAlarmDataListener extends IListener {
    /**
     * One callback serves every outcome; TextAlarmData tells them apart.
     */
    public void onAlarmDataChangeListListener(TextAlarmData textAlarmData);
}
