/*
 * Writes the band's custom feature switches and decodes the band's replies about them into a
 * CustomSettingData that is reported and saved. setCustomSetting encodes the setting into one
 * 20-byte 0xb8 frame, plus a second frame when any of four later features is supported, and sends
 * them in order. onDataReceived keeps the latest non-null listener and calls handler, which merges
 * incoming frames into the shared customSettingData field: a frame with byte 19 equal to 0 starts
 * a new object and a frame with byte 19 equal to 1 adds to the current one. After every frame the
 * merged object goes to the listener and to VpSpSaveUtil.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.constant.CommandCode;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ETemperatureUnit;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环一些自定义设置
 */
public final class CustomSettingDataParser extends BaseProtocol {

    /**
     * Kept across calls; onDataReceived only replaces it when given a non-null listener.
     */
    ICustomSettingDataListener customListener;
    /**
     * Protocol bytes set in the constructor: settingByte and getByte are the order types in byte
     * 1, supportByte (0) marks an unsupported function, and ENABLE/NO, HOUR_24/UNENABLE and
     * OPEN/CLOSE are the 1/2 pairs for metric units, 24-hour format and on/off switches.
     */
    byte settingByte;
    byte getByte;
    byte supportByte;
    byte ENABLE;
    byte NO;
    byte HOUR_24;
    byte UNENABLE;
    byte OPEN;
    byte CLOSE;
    /**
     * Holds the result across frames: replaced by a byte 19 = 0 frame, extended by a byte 19 = 1
     * frame, and reused unchanged on short frames.
     */
    CustomSettingData customSettingData;

    public CustomSettingDataParser() {
        settingByte = (byte) 0x01;
        getByte = (byte) 0x02;
        supportByte = (byte) 0x00;

        ENABLE = (byte) 0x01;
        NO = (byte) 0x02;

        HOUR_24 = (byte) 0x01;
        UNENABLE = (byte) 0x02;

        OPEN = (byte) 0x01;
        CLOSE = (byte) 0x02;

    }


    /**
     * Description : 设置手环自定义功能
     */
    @Override
    public final void setCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse response, CustomSetting customSetting) {
        // The superclass hook runs before any frame is built or sent.
        super.setCustomSetting(mClient, mac, response, customSetting);
        List<byte[]> list = new ArrayList<>();
        //第一组data
        byte[] valueFirst = new byte[20];
        // Frame one: bytes 2 to 5 start at their "on" values and are flipped below, bytes 6 to 18
        // come from the function statuses, byte 17 stays 0, and byte 19 = 0 marks the first group.
        valueFirst[0] = (byte) 0xb8;
        valueFirst[1] = settingByte;
        valueFirst[2] = ENABLE;
        valueFirst[3] = HOUR_24;
        valueFirst[4] = OPEN;
        valueFirst[5] = OPEN;
        valueFirst[6] = getStatusFromFuction(customSetting.getIsOpenSportRemain());
        valueFirst[7] = getStatusFromFuction(customSetting.getIsOpenVoiceBpHeart());
        valueFirst[8] = getStatusFromFuction(customSetting.getIsOpenFindPhoneUI());
        valueFirst[9] = getStatusFromFuction(customSetting.getIsOpenStopWatch());
        valueFirst[10] = getStatusFromFuction(customSetting.getIsOpenSpo2hLowRemind());
        valueFirst[11] = getStatusFromFuction(customSetting.getIsOpenWearDetectSkin());
        valueFirst[12] = getStatusFromFuction(customSetting.getIsOpenAutoHRV());
        valueFirst[13] = getStatusFromFuction(customSetting.getIsOpenAutoInCall());
        valueFirst[14] = getStatusFromFuction(customSetting.getIsOpenDisconnectRemind());
        valueFirst[15] = getStatusFromFuction(customSetting.getIsOpenSOS());
        valueFirst[16] = getStatusFromFuction(customSetting.getIsOpenPPG());
        valueFirst[18] = getStatusFromFuction(customSetting.getIsOpenMusicControl());
        valueFirst[19] = (byte) 0x00;
        // Each false flag swaps in the second value of its pair; a 12-hour setting, for example,
        // writes UNENABLE (0x02) into byte 3.
        if (!customSetting.isMetricSystem()) {
            valueFirst[2] = NO;
        }
        if (!customSetting.is24Hour()) {
            valueFirst[3] = UNENABLE;
        }
        if (!customSetting.isOpenAutoHeartDetect()) {
            valueFirst[4] = CLOSE;
        }
        if (!customSetting.isOpenAutoBpDetect()) {
            valueFirst[5] = CLOSE;
        }
        list.add(valueFirst);
        //判断second
        EFunctionStatus longClickLockScreen = customSetting.getIsOpenLongClickLockScreen();
        EFunctionStatus messageLight = customSetting.getIsOpenMessageScreenLight();
        EFunctionStatus temperatureDetect = customSetting.getIsOpenAutoTemperatureDetect();
        EFunctionStatus ecgAlwaysOpen = customSetting.getEcgAlwaysOpen();
        // The second frame is needed only if at least one of long-press lock, message screen
        // light, ECG always-on or temperature detection is not UNSUPPORT; if all four are, one
        // frame is sent.
        boolean needSecondGroupData = !(longClickLockScreen == EFunctionStatus.UNSUPPORT
                && messageLight == EFunctionStatus.UNSUPPORT
                && ecgAlwaysOpen == EFunctionStatus.UNSUPPORT
                && temperatureDetect == EFunctionStatus.UNSUPPORT);
        if (needSecondGroupData) {
            //第二组data
            byte[] valueSecond = new byte[20];
            valueSecond[0] = (byte) 0xb8;
            valueSecond[1] = settingByte;
            valueSecond[2] = getStatusFromFuction(customSetting.getIsOpenLongClickLockScreen());
            valueSecond[3] = getStatusFromFuction(customSetting.getIsOpenMessageScreenLight());
            valueSecond[4] = getStatusFromFuction(customSetting.getIsOpenAutoTemperatureDetect());
            // Byte 5 carries the temperature unit's own value cast to a byte, so
            // getTemperatureUnit must not return null when this frame is built.
            valueSecond[5] = (byte)customSetting.getTemperatureUnit().getValue();
            valueSecond[6] = getStatusFromFuction(customSetting.getEcgAlwaysOpen());
            // Byte 19 = 1 marks the second group, matching the branch handler takes for incoming
            // frames.
            valueSecond[19] = (byte) 1;
            list.add(valueSecond);
        }
        // Frames go out in list order, first group before second, each with the same response
        // callback.
        for (int i = 0; i < list.size(); i++) {
            super.send(list.get(i), mClient, mac, response);
        }

    }

    @Override
    public final void onDataReceived(byte[] data, IListener listener) {
        // A null listener keeps the earlier one, so a later frame still reports to it.
        if (listener != null) {
            customListener = (ICustomSettingDataListener) listener;
        }
        handler(data);
    }

    @Override
    public final void handler(byte[] value) {
        super.handler(value);
        // A first-group frame drops the previous result so old second-group values do not carry
        // into a new read; a second-group frame keeps the object so both groups end up merged.
        if(value.length >= 20 && value[19]==0) customSettingData = null;

        if (customSettingData == null)
            customSettingData = new CustomSettingData();

        // Frames under 20 bytes only set UNKNOW on the current object and are still reported and
        // saved.
        if (value.length < 20) {
            customSettingData.setStatus(ECustomStatus.UNKNOW);
        } else {
            // Byte 19 selects the group; a value other than 0 or 1 changes nothing, yet the object
            // is still reported.
            if (value[19] == 0) {
                int[] integerValue = VpBleByteUtil.byte2HexToIntArr(value);
                byte ORDER_TYPE = value[1];
                byte metric_system = value[2];
                byte fomart_24hour = value[3];
                byte auto_heart_detect = value[4];
                byte auto_bp_detect = value[5];
                byte sports_lost_remind = value[6];
                byte language_voice_bp_heart = value[7];
                byte find_phone_ui = value[8];
                byte stop_watch = value[9];
                byte spo2h_lowremind = value[10];
                byte wear_detect_skin = value[11];
                byte auto_hrv_detect = value[12];
                byte auto_incall_detect = value[13];
                byte disconnect_remind = value[14];
                byte sos = value[15];
                byte ppg = value[16];
                byte musiccontrol = value[18];
                //根据数据重新解析数据
                if (ORDER_TYPE == getByte) {
                    customSettingData.setStatus(ECustomStatus.READ_SUCCESS);
                } else if (ORDER_TYPE == settingByte) {
                    customSettingData.setStatus(ECustomStatus.SETTING_SUCCESS);
                }
                //判断测量单位
                if (metric_system == supportByte) {
                    customSettingData.setHaveMetricSystem(false);
                    customSettingData.setMetricSystemValue(false);
                    customSettingData.setMetricSystem(EFunctionStatus.UNSUPPORT);
                } else if (metric_system == ENABLE) {
                    customSettingData.setHaveMetricSystem(true);
                    customSettingData.setMetricSystemValue(true);
                    customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_OPEN);
                } else if (metric_system == NO) {
                    customSettingData.setHaveMetricSystem(true);
                    customSettingData.setMetricSystemValue(false);
                    customSettingData.setMetricSystem(EFunctionStatus.SUPPORT_CLOSE);
                }
                //判断24小时制式
                if (fomart_24hour == UNENABLE) {
                    customSettingData.setIs24Hour(false);
                } else if (fomart_24hour == HOUR_24) {
                    customSettingData.setIs24Hour(true);
                }
                //判断自动测心率
                if (auto_heart_detect == OPEN) {
                    customSettingData.setOpenAutoHeartDetect(true);
                    customSettingData.setAutoHeartDetect(EFunctionStatus.SUPPORT_OPEN);
                } else if (auto_heart_detect == CLOSE) {
                    customSettingData.setOpenAutoHeartDetect(false);
                    customSettingData.setAutoHeartDetect(EFunctionStatus.SUPPORT_CLOSE);
                }
                //判断自动测血压
                if (auto_bp_detect == OPEN) {
                    customSettingData.setOpenAutoBpDetect(true);
                    customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_OPEN);
                } else if (auto_bp_detect == CLOSE) {
                    customSettingData.setOpenAutoBpDetect(false);
                    customSettingData.setAutoBpDetect(EFunctionStatus.SUPPORT_CLOSE);
                }
                // Bytes 6 to 18 are decoded with toStatus, except byte 17, which is not read; byte
                // 11 feeds both the skin level, as its int value, and the wear-detect status.
                customSettingData.setSportOverRemain(toStatus(sports_lost_remind));
                //语音播报
                customSettingData.setVoiceBpHeart(toStatus(language_voice_bp_heart));
                //寻找手机
                customSettingData.setFindPhoneUi(toStatus(find_phone_ui));
                //秒表
                customSettingData.setSecondsWatch(toStatus(stop_watch));
                //低氧提醒
                customSettingData.setLowSpo2hRemain(toStatus(spo2h_lowremind));
                //皮肤等级
                customSettingData.setSkinLevel(integerValue[11]);
                //佩戴检测
                customSettingData.setSkin(toStatus(wear_detect_skin));
                //自动hrv
                customSettingData.setAutoHrv(toStatus(auto_hrv_detect));
                //自动来电
                customSettingData.setAutoIncall(toStatus(auto_incall_detect));
                //断连提醒
                customSettingData.setDisconnectRemind(toStatus(disconnect_remind));
                //SOS
                customSettingData.setSOS(toStatus(sos));
                customSettingData.setPpg(toStatus(ppg));
                //音控
                customSettingData.setMusicControl(toStatus(musiccontrol));
            } else if (value[19] == 1) {
                // The second group carries long-press lock, message screen light, temperature
                // detection, temperature unit and ECG always-on in bytes 2 to 6.
                byte ORDER_TYPE = value[1];
                byte long_click_light_screen = value[2];
                byte message_light_screen = value[3];
                byte detect_temp = value[4];
                byte tempUnit = value[5];
                byte ecgAlwaysOpen = value[6];
                if (ORDER_TYPE == getByte) {
                    customSettingData.setStatus(ECustomStatus.READ_SUCCESS);
                } else if (ORDER_TYPE == settingByte) {
                    customSettingData.setStatus(ECustomStatus.SETTING_SUCCESS);
                }
                customSettingData.setLongClickLockScreen(toStatus(long_click_light_screen));
                customSettingData.setMessageScreenLight(toStatus(message_light_screen));
                customSettingData.setAutoTemperatureDetect(toStatus(detect_temp));

                // Byte 5 is compared with each unit's getValue; an unmatched byte keeps NONE.
                ETemperatureUnit temperatureUnit = ETemperatureUnit.NONE;
                if (tempUnit == ETemperatureUnit.NONE.getValue()) {
                    temperatureUnit = ETemperatureUnit.NONE;
                } else if (tempUnit == ETemperatureUnit.CELSIUS.getValue()) {
                    temperatureUnit = ETemperatureUnit.CELSIUS;
                } else if (tempUnit== ETemperatureUnit.FAHRENHEIT.getValue()) {
                    temperatureUnit = ETemperatureUnit.FAHRENHEIT;
                }
                customSettingData.setTemperatureUnit(temperatureUnit);
                customSettingData.setEcgAlwaysOpen(toStatus(ecgAlwaysOpen));
            }
        }
        // Reported after every frame, so when a second group follows, the listener first sees a
        // result with only the first group filled.
        if (customListener != null) {
            customListener.OnSettingDataChange(customSettingData);
        }
        // Saved after every frame, including short frames marked UNKNOW, whether or not a listener
        // is set.
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionB8(customSettingData);
    }

    /**
     * Description : 读取手环自定义功能
     */
    @Override
    public final void readCustomSetting(BluetoothClient mClient, String mac, BleWriteResponse response) {
        super.readCustomSetting(mClient, mac, response);
        super.send(CommandCode.READ_CUSTOM_SETTING, mClient, mac, response);
    }

    /**
     * Decodes a per-function byte: 0 unsupported, OPEN (1) on, CLOSE (2) off, any other value
     * UNKONW.
     */
    private EFunctionStatus toStatus(byte order) {
        if (order == supportByte) {
            return EFunctionStatus.UNSUPPORT;
        } else if (order == OPEN) {
            return EFunctionStatus.SUPPORT_OPEN;
        } else if (order == CLOSE) {
            return EFunctionStatus.SUPPORT_CLOSE;
        } else {
            return EFunctionStatus.UNKONW;
        }
    }

    // Unknown or missing states are sent as open
    private byte getStatusFromFuction(EFunctionStatus status) {
        // SUPPORT and SUPPORT_OPEN both encode as OPEN; for the three concrete states this mapping
        // is the inverse of toStatus.
        if (status == EFunctionStatus.SUPPORT_OPEN || status == EFunctionStatus.SUPPORT) {
            return OPEN;
        }
        if (status == EFunctionStatus.SUPPORT_CLOSE) {
            return CLOSE;
        }
        if (status == EFunctionStatus.UNSUPPORT) {
            // UNSUPPORT goes out as 0, the same byte toStatus reads back as UNSUPPORT.
            return supportByte;
        }
        return OPEN;
    }
}
