/*
 * Base class of the command parsers and readers that VPOperateManager holds. It owns the watch's
 * GATT identifiers and a plain write helper. It defines the command and data hooks as empty
 * methods, so each subclass overrides only the ones it needs. onDataReceived forwards to handler
 * by default, so a subclass that overrides only handler still gets the frames routed to it.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.ITextAlarmDataReadListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.List;
import java.util.UUID;

/**
 * Parent of the command parsers and readers. send writes one frame to the watch; the command
 * hooks are empty here, because each subclass calls super and then sends its own frame.
 */
public abstract class BaseProtocol {

    /**
     * GATT service of the watch, the characteristic frames are written to, and the one it
     * notifies on.
     */
    public static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    /**
     * Set by VPOperateManager when it creates the parser.
     */
    protected Context mContext;

    /**
     * Does no setup; mContext stays null until the manager assigns it, so a subclass constructor
     * cannot use it.
     */
    public BaseProtocol() {
    }

    /**
     * Writes data unchanged; frames sent one after another reach the watch in that order.
     */
    public void send(byte[] data, BluetoothClient client, String mac, BleWriteResponse response) {
        // The result of the write itself comes back through response; the watch's replies arrive
        // separately as notifications on NOTIFY.
        client.write(mac, SERVICE, WRITE, data, response);
    }

    /**
     * Empty by default. The manager calls handler directly for sleep, auto-report and ECG frames,
     * so those parsers do nothing with them unless they override it.
     */
    public void handler(byte[] value) {
    }

    /**
     * The listener is ignored by default; only subclasses that override this method use it.
     */
    public void onDataReceived(byte[] value, IListener listener) {
        handler(value);
    }

    /**
     * The manager routes the five-minute history frames here, together with its adapted listener.
     */
    public void attachListener(byte[] value, IListener listener) {
    }

    /**
     * The manager routes the body-temperature measurement frames here.
     */
    public void parseDetectData(byte[] value, IListener listener) {
    }

    public void enableBatteryNotify(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void disableBatteryNotify(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void startBreath(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopBreath(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void openCamera(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void closeCamera(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readCountDown(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readCustomSetting(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The manager calls this hook to start a temperature measurement, so here it is a command, not
     * a notification callback.
     */
    public void onNotifyEnabled(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void onIndicateEnabled(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setCheckWear(BluetoothClient client, String mac, BleWriteResponse response, CheckWearSetting setting) {
    }

    public void setCountDown(BluetoothClient client, String mac, BleWriteResponse response, CountDownSetting setting) {
    }

    public void setCustomSetting(BluetoothClient client, String mac, BleWriteResponse response, CustomSetting setting) {
    }

    public void readEcgData(BluetoothClient client, String mac, BleWriteResponse response, TimeData timeData,
                            EEcgDataType type, IECGReadDataListener listener, boolean isDisease) {
    }

    public void readEcgIds(BluetoothClient client, String mac, BleWriteResponse response, TimeData timeData,
                           EEcgDataType type, IECGReadIdListener listener) {
    }

    public void deleteTextAlarm(BluetoothClient client, String mac, BleWriteResponse response,
                                TextAlarm2Setting setting) {
    }

    /**
     * op is passed through from the manager unchanged; the base ignores every argument.
     */
    public void writeTextAlarm(BluetoothClient client, String mac, BleWriteResponse response, TextAlarm2Setting setting,
                               byte op) {
    }

    public void readTextAlarm(BluetoothClient client, String mac, BleWriteResponse response,
                              List<TextAlarm2Setting> list, ITextAlarmDataReadListener listener) {
    }
}
