/*
 * Turns notifications started on the watch into calls on an IDeviceControlPhoneModelState
 * listener. The caller passes an action string naming the notification type; handleControlNotify
 * picks a branch for it, reads the command from byte 1 and fires at most one callback. The class
 * holds no state.
 */
package com.evmero.protocol.command;

import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 设备端操作（手表操作）
 * action:返回数据进行判断
 */
public final class DeviceControlParser {
    public static void handleControlNotify(String action, byte[] value, IDeviceControlPhoneModelState listener) {
        // Packets shorter than 20 bytes are ignored; the reject check reads up to index 19 and
        // relies on that length.
        if (value.length < 20) return;
        // An unrecognised action matches no branch and nothing is called; action must not be null.
        if (action.equals("pnone_message")) {
            // Reject is reported only when byte 1 is 0x02 and bytes 2 to 19 are all zero; a 0x02
            // packet with any non-zero later byte triggers nothing.
            boolean rejectPhone = value[1] == 0x02 ? true : false;
            if (rejectPhone) { //挂了
                for (int i = 2; i <= 19; i++) {
                    rejectPhone = value[i] == 0x00 && rejectPhone;
                }
            }
            // Byte 1 = 0x03 means mute; since reject needs 0x02, the two cases cannot both hold.
            boolean cliencePhone = value[1] == 0x03 ? true : false;
            //拒接电话
            if (rejectPhone) {
                listener.rejectPhone();
                return;
            }
            //静音
            if (cliencePhone) {
                listener.cliencePhone();
                return;
            }
        } else if (action.equals("sos_oprate")) {   //SOS
            // SOS fires for a successful open, byte 1 and byte 2 both 0x01, or whenever byte 1 is
            // 0x04.
            boolean isOpenSOSSuccess = value[1] == 0x01 && value[2] == 0x01 ? true : false;
            boolean isDeviceTouchSOS = value[1] == 0x04 ? true : false;   //手表发起SOS
            if (isOpenSOSSuccess || isDeviceTouchSOS) {
                listener.sos();
                return;
            }
        } else if (action.equals("knock_notify_oprate")) {   //绑定敲敲
            boolean isKnock = value[1] == 0x01 ? true : false;
            if (isKnock) {
                // Byte 2, as an int, is passed to knocknotify unchanged.
                int result = VpBleByteUtil.byte2HexToIntArr(value)[2];
                listener.knocknotify(result);
                return;
            }
        } else if (action.equals("auto_callback_oprate")) {
            int[] result = VpBleByteUtil.byte2HexToIntArr(value);
            // Byte 1 picks the group: 0x01 is music keys with byte 2 = 0x01 and byte 3 of 0x01
            // next, 0x04 previous or 0x02 play/pause; 0x02 is PTT mode with byte 3 of 0x01 in or
            // 0x02 out.
            switch (result[1]) {
                case 0x01:
                    boolean nextMusic = (result[2] == 0x01) && (result[3] == 0x01);
                    if (nextMusic) {
                        listener.nextMusic();
                        return;
                    }
                    boolean preMusic = (result[2] == 0x01) && (result[3] == 0x04);
                    if (preMusic) {
                        listener.previousMusic();
                        return;
                    }
                    boolean pausePlayMusic = (result[2] == 0x01) && (result[3] == 0x02);
                    if (pausePlayMusic) {
                        listener.pauseAndPlayMusic();
                        return;
                    }
                    break;
                case 0x02:
                    if (result[3] == 0x01) {
                        listener.inPttModel();
                        return;
                    } else if (result[3] == 0x02) {
                        listener.outPttModel();
                        return;
                    }
                // Case 0x02 with any other byte 3 falls through here and does nothing.
                default:
                    break;
            }
        }
    }


}
