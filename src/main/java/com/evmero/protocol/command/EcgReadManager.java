/*
 * Coordinates ECG reads: it asks the device for the ids of stored records, then lets an id
 * listener start the manual or auto reader that fetches each record. readEcgData picks the
 * listener and calls readEcgIds, which stores it in idListener and sends a 0x96 request carrying a
 * type flag and a time. handler routes each incoming packet. 0x96 packets rebuild the id list,
 * while 0x97 packets go to the manual reader for sub-type 0x02 or the auto reader for 0x03.
 * readListener is kept so id listeners can finish the read, as EmptyReadIdListener does.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.util.EcgIdParser;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class EcgReadManager extends BaseProtocol {

	/**
	 * Each reader is a single instance reused by every read, so its fields carry over between
	 * reads.
	 */
	AutoEcgReader autoReader = new AutoEcgReader();

	ManualEcgReader manualReader = new ManualEcgReader();

	IECGReadDataListener readListener;

	IECGReadIdListener idListener;

	@Override
	public final void readEcgData(BluetoothClient mClient, String mac,
			BleWriteResponse response, TimeData timeData,
			EEcgDataType customerEcgType, IECGReadDataListener listener,
			boolean isDisease) {
		this.readListener = listener;

		IECGReadIdListener readIdListener = null;

		// The chosen id listener starts the matching reader once the ids arrive. ALL uses a
		// listener that reads no records and finishes with an empty list.
		switch (customerEcgType) {

		case ALL:
			readIdListener = new EmptyReadIdListener(this);
			break;
		case MANUALLY:
			readIdListener = new ManualReadIdListener(this, mClient, mac,
					response, isDisease);
			break;
		case AUTO:
			readIdListener = new AutoReadIdListener(this, mClient, mac,
					response, isDisease);
			break;
		// Any other type returns without sending a request or notifying the listener.
		default:
			return;
		}

		readEcgIds(mClient, mac, response, timeData, customerEcgType,
				readIdListener);
	}

	@Override
	public final void readEcgIds(BluetoothClient client, String mac, BleWriteResponse response,
			TimeData timeData, EEcgDataType customerEcgType, IECGReadIdListener listener) {
		super.readEcgIds(client, mac, response, timeData, customerEcgType, listener);

		idListener = listener;

		byte[] cmdIdsRequest = null;

		switch (customerEcgType) {

		case ALL:
			// Flags 0x01, 0x02 and 0x03 select all, manual or auto ids. handler compares byte 1 of
			// the reply against these same values to choose which ids to report.
			cmdIdsRequest = buildRequest((byte) 0x01, timeData);
			break;
		case MANUALLY:
			cmdIdsRequest = buildRequest((byte) 0x02, timeData);
			break;
		case AUTO:
			cmdIdsRequest = buildRequest((byte) 0x03, timeData);
			break;
		}

		send(cmdIdsRequest, client, mac, response);
	}

	/**
	 * Builds the 20-byte id request: 0x96, the flag, the year little-endian in bytes 2-3, then
	 * month, day, hour, minute and second as one low byte each, so minute 45 becomes 0x2D. The
	 * trailing bytes stay zero.
	 */
	private static byte[] buildRequest(byte ecgViewFlag, TimeData timeData) {

		byte[] customerEcgTypeData = new byte[20];
		customerEcgTypeData[0] = (byte) 0x96;
		customerEcgTypeData[1] = ecgViewFlag;

		short year = (short) timeData.getYear();
		int month = timeData.getMonth();
		int day = timeData.getDay();
		int hour = timeData.getHour();
		int minute = timeData.getMinute();
		int second = timeData.getSecond();
		customerEcgTypeData[2] = VpBleByteUtil.loUint16(year);
		customerEcgTypeData[3] = VpBleByteUtil.hiUint16(year);
		customerEcgTypeData[4] = VpBleByteUtil.loUint16((short) month);
		customerEcgTypeData[5] = VpBleByteUtil.loUint16((short) day);
		customerEcgTypeData[6] = VpBleByteUtil.loUint16((short) hour);
		customerEcgTypeData[7] = VpBleByteUtil.loUint16((short) minute);
		customerEcgTypeData[8] = VpBleByteUtil.loUint16((short) second);
		return customerEcgTypeData;
	}

	/**
	 * Reply packets of the id list being received, and the parser built from them at the end
	 * packet.
	 */
	List<byte[]> bytes = new ArrayList<byte[]>();
	EcgIdParser ecgParser;

	@Override
	public final void handler(byte[] value) {
		super.handler(value);

		// Packets starting with neither 0x96 nor 0x97 are ignored. 0x97 packets with a sub-type
		// other than 0x02 or 0x03 are dropped too.
		if (value[0] != (byte) 0x96) {
			if (value[0] != (byte) 0x97) {
				return;
			}

			if (value[1] == (byte) 0x02) {
				manualReader.handler(value);
				return;
			}

			if (value[1] == (byte) 0x03) {
				autoReader.handler(value);
				return;
			}

			return;
		}

		byte requestFlag = value[1];

		// Id replies use stage values 0x01-0x04 in byte 2, unlike the 0x00-0x03 stages of the 0x97
		// record packets.
		byte ecgResponse = value[2];
		new StringBuilder().append("ecg->id=").append(
				VpBleByteUtil.byte2HexForShow(value));
		if (ecgResponse == (byte) 0x01) {
			// start
			bytes.clear();
			bytes.add(value);
		} else if (ecgResponse == (byte) 0x02) {
			// content
			bytes.add(value);
		} else if (ecgResponse == (byte) 0x03) {
			// end

			ecgParser = new EcgIdParser(bytes);

			int[] manualIds = ecgParser.getManualIds();
			int[] autoIds = ecgParser.getAutoIds();

			// For ALL (flag 0x01) the listener gets the manual ids followed by the auto ids.
			if (requestFlag == (byte) 0x02) {
				idListener.readIdFinish(manualIds);
			} else if (requestFlag == (byte) 0x03) {
				idListener.readIdFinish(autoIds);
			} else if (requestFlag == (byte) 0x01) {
				// copyOf pads with zeros to the combined length, then the auto ids overwrite the
				// tail: manual {1, 2} and auto {7} give {1, 2, 7}.
				int[] allIds = Arrays.copyOf(manualIds, manualIds.length + autoIds.length);
				System.arraycopy(autoIds, 0, allIds, manualIds.length, autoIds.length);
				idListener.readIdFinish(allIds);
			}

		} else if (ecgResponse == (byte) 0x04) {
			// Stage 0x04 reports null instead of an array; startRead in both readers treats null
			// as no ids.
			idListener.readIdFinish(null);
		}
	}
}
