/*
 * Turns a device notification about a new automatic ECG record into a listener call carrying the
 * record id and its time.
 */
package com.evmero.protocol.command;

import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.IECGAutoReportListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.VpBleByteUtil;

public final class AutoReportHandler extends BaseProtocol {

	private IECGAutoReportListener autoReportListener;

	public final void setAutoReportListener(
			IECGAutoReportListener autoReportListener) {
		this.autoReportListener = autoReportListener;
	}

	@Override
	public final void handler(byte[] value) {

		super.handler(value);

		// Packets under 20 bytes are dropped. Byte 2 is the id, byte 3 the year offset from 2000,
		// and bytes 4-8 run from month to second.
		if (value.length < 20) {
			return;
		}

		if (null != autoReportListener) {
			int[] intArr = VpBleByteUtil.byte2HexToIntArr(value);
			int id = intArr[2];
			int year = intArr[3] + 2000;
			int month = intArr[4];
			int day = intArr[5];
			int hour = intArr[6];
			int minute = intArr[7];
			int second = intArr[8];
			TimeData timeData = new TimeData(year, month, day, hour, minute, second);
			autoReportListener.onECGAutoReport(id, timeData);
		}
	}
}
