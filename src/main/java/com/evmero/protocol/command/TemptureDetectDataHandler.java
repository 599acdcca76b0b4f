/*
 * Requests a detection reading as soon as notifications or indications are enabled, then turns
 * each reply packet into a TemptureDetectData and passes it to the listener. Replies are read by
 * fixed byte offsets: bytes 2 to 4 as plain status values, and bytes 5 to 8 as two little-endian
 * 16-bit readings in tenths.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ITemptureDetectDataListener;
import com.evmero.protocol.model.datas.TemptureDetectData;
import com.evmero.protocol.util.FloatUtil;
import com.evmero.protocol.util.VpBleByteUtil;

public class TemptureDetectDataHandler extends BaseProtocol {
    public final String TAG = "cu";
    ITemptureDetectDataListener detectListener;

    /**
     * Builds the 20-byte request: only the first three bytes are set and the rest stay zero.
     */
    private static byte[] buildDetectCommand() {
        byte[] data = new byte[20];
        data[0] = (byte) 0x87;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x01;
        return data;
    }

    @Override
    public final void onNotifyEnabled(BluetoothClient client, String address, BleWriteResponse writeResponse) {
        super.onNotifyEnabled(client, address, writeResponse);
        // Both enable paths send the same request, so a reading starts whichever channel comes on.
        super.send(buildDetectCommand(), client, address, writeResponse);
    }

    @Override
    public final void onIndicateEnabled(BluetoothClient client, String address, BleWriteResponse writeResponse) {
        super.onIndicateEnabled(client, address, writeResponse);
        super.send(buildDetectCommand(), client, address, writeResponse);
    }

    @Override
    public final void parseDetectData(byte[] org, IListener listener) {
        // The cast throws ClassCastException if a listener of another type is passed; a null
        // listener passes the cast and only suppresses the callback at the end.
        this.detectListener = (ITemptureDetectDataListener) listener;
        String[] orgArray = VpBleByteUtil.byte2HexToStrArr(org);
        int[] orgInt = VpBleByteUtil.byte2HexToIntArr(org);

        int keepop = orgInt[2];

        int temptureStatu = orgInt[3];
        int errorStatu = orgInt[4];

        // The low byte comes first, so the hex strings are joined high then low: byte 5 = 6E and
        // byte 6 = 01 give "016E" = 366, which becomes 36.6 after the division by 10.
        String bodyTemptureStr = orgArray[6] + orgArray[5];
        String envTemptureStr = orgArray[8] + orgArray[7];
        int bodyTempture = Integer.valueOf(bodyTemptureStr, 16);
        int env = Integer.valueOf(envTemptureStr, 16);
        float tempture = 1.0f * bodyTempture / 10;
        float envTempture = 1.0f * env / 10;

        tempture = FloatUtil.parseFloat(String.valueOf(tempture));
        envTempture = FloatUtil.parseFloat(String.valueOf(envTempture));

        TemptureDetectData temptureDetectData = new TemptureDetectData(keepop, temptureStatu, errorStatu, tempture, envTempture);

        if (detectListener != null) {
            detectListener.onDataChange(temptureDetectData);
        }
    }

}
