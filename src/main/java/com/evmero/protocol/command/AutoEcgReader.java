/*
 * Reads automatically recorded ECG records from the device one id at a time and hands the decoded
 * list to a listener. startRead stores the client, address, write callback, id list and listener
 * in fields, then requests the first id with a 0x97/0x03 command. Replies arrive through handler
 * as packets flagged start, content or end. The end packet triggers merge and parse, and the
 * result is appended before the next id is requested. The fields hold the state of one read at a
 * time; when index reaches count, the listener gets a copy of all parsed results.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AutoEcgReader extends BaseProtocol {

	private static final String TAG = "w";

	String mac;
	BluetoothClient bluetoothClient;
	BleWriteResponse writeResponse;
	IECGReadDataListener readListener;

	/**
	 * Packets of the record now arriving. Each start packet clears this list, so stray packets
	 * before a start are discarded.
	 */
	List<byte[]> byteList = new ArrayList<byte[]>();
	int[] ids;
	/**
	 * count is the number of ids and index the position of the id being read; handler advances
	 * index after each end packet.
	 */
	int count = 0;
	int index = 0;
	List<EcgDetectResult> ecgResultList = new ArrayList<EcgDetectResult>();
	/**
	 * When true, parse also runs DiseaseAnalyzer on the eight result levels of the 0xA3 block.
	 */
	boolean enableDisease = false;

	/**
	 * Builds a 20-byte request for one record: 0x97, 0x03, then the id as low and high byte. The
	 * short cast keeps only the low 16 bits, so 70000 is sent as 4464. The remaining bytes stay
	 * zero.
	 */
	private void requestData(int id) {
		byte[] cmd = new byte[20];
		cmd[0] = (byte) 0x97;
		cmd[1] = (byte) 0x03;

		short id_data = (short) id;
		cmd[2] = VpBleByteUtil.loUint16(id_data);
		cmd[3] = VpBleByteUtil.hiUint16(id_data);

		new StringBuilder().append("readEcgDataById: cmdECGData：")
				.append(VpBleByteUtil.byte2HexForShow(cmd));
		super.send(cmd, bluetoothClient, mac, writeResponse);
	}

	public final void startRead(BluetoothClient mClient, String mac,
			BleWriteResponse response, int[] ids, boolean isDisease,
			IECGReadDataListener mIECGReadListener) {
		this.readListener = mIECGReadListener;
		this.bluetoothClient = mClient;
		this.mac = mac;
		this.writeResponse = response;
		this.ids = ids;
		enableDisease = isDisease;

		new StringBuilder().append("自动:ID列表->").append(Arrays.toString(ids));

		// A null or empty id list finishes at once with an empty list and sends nothing.
		if (null == ids || ids.length == 0) {
			mIECGReadListener.readDataFinish(Collections
					.<EcgDetectResult> emptyList());
			return;
		}

		count = ids.length;
		index = 0;
		// Drops results of an earlier read so the final list holds only this read's records.
		if (null != ecgResultList && !ecgResultList.isEmpty()) {
			ecgResultList.clear();
		}

		requestData(ids[index]);

	}

	/**
	 * Joins the packet payloads. The bytes from index 5 of each packet go into a 15-byte slot at i
	 * * 15, so a 20-byte packet fills its slot exactly and three packets give 45 bytes.
	 */
	private static byte[] merge(List<byte[]> bytes) {

		if (bytes.isEmpty()) {
			return new byte[0];
		}

		byte[] result = new byte[(bytes.size()) * 15];
		for (int i = 0; i < bytes.size(); i++) {
			byte[] packet = bytes.get(i);
			for (int j = 5; j < packet.length; j++) {
				result[i * 15 + j - 5] = packet[j];
			}
		}
		return result;
	}

	/**
	 * Reads a length and returns that many following bytes, moving the buffer past them. Copying
	 * from b at the buffer position works because the buffer wraps b from offset zero. For 0xA2
	 * the length takes two bytes, with the following byte passed first to twoByteToUnsignedInt,
	 * the same order used for the year below. A length past the end makes position() throw
	 * IllegalArgumentException, which handler catches.
	 */
	private static byte[] readBlock(ByteBuffer result, String tag, byte[] b) {
		new StringBuilder().append("--------").append(tag)
				.append("----------");

		int length = result.get() & 0xff;
		if (tag.equals("0xA2")) {
			length = VpBleByteUtil.twoByteToUnsignedInt(result.get(), (byte) length);
		}
		int pos = result.position();
		result.position(pos + length);
		byte[] ranges = new byte[length];
		System.arraycopy(b, pos, ranges, 0, length);
		return ranges;
	}

	/**
	 * Walks the merged bytes as tag/length/content blocks and fills one DATA_FORM_AUTO result.
	 * Each tag byte is sign-extended into a short, so 0xA1 arrives as -95, 0xA2 as -94, 0xA3 as
	 * -93 and 0xA4 as -92. An unknown tag consumes only its own byte, so the next byte is read as
	 * a tag.
	 */
	private EcgDetectResult parse(byte[] b) {

		EcgDetectResult ecgDetectResult = new EcgDetectResult();

		int len = b.length;

		ecgDetectResult.setType(EECGResultType.DATA_FORM_AUTO);

		ByteBuffer result = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);

		while (result.position() < len) {
			short bid = result.get();
			switch (bid) {
			case -95:
				byte[] ranges1 = readBlock(result, "0xA1", b);
				int[] ranges1ints = VpBleByteUtil.byte2HexToIntArr(ranges1);

				TimeData td = new TimeData();
				// Year is little-endian in bytes 0-1. Month, day, hour, minute and second follow
				// one byte each, and byte 7 is the duration.
				int year = VpBleByteUtil.twoByteToUnsignedInt(ranges1[1],
						ranges1[0]);
				td.setYear(year);
				td.setMonth(ranges1ints[2]);
				td.setDay(ranges1ints[3]);
				td.setHour(ranges1ints[4]);
				td.setMinute(ranges1ints[5]);
				td.setSecond(ranges1ints[6]);
				ecgDetectResult.setTimeBean(td);
				ecgDetectResult.setDuration(ranges1[7] & 0xff);
				new StringBuilder().append("自动:0xA1->")
						.append(VpBleByteUtil.byte2HexForShow(ranges1));
				break;
			case -94:
				byte[] range2 = readBlock(result, "0xA2", b);
				ecgDetectResult
						.setOriginSign(VpBleByteUtil.byte2HexToIntArr(range2));
				break;
			case -93:
				byte[] range3 = readBlock(result, "0xA3", b);
				new StringBuilder().append("自动:0xA3->")
						.append(VpBleByteUtil.byte2HexForShow(range3));
				// Layout: bytes 0-7 are the eight result levels, 8 the average heart rate, 9 the
				// average respiration, 10 the average HRV and 11-12 the average QT. A shorter
				// block throws an index exception that handler catches.
				int[] range3ints = VpBleByteUtil.byte2HexToIntArr(range3);
				// 8 result level
				int[] eightResults = new int[8];
				eightResults[0] = range3ints[0];
				eightResults[1] = range3ints[1];
				eightResults[2] = range3ints[2];
				eightResults[3] = range3ints[3];
				eightResults[4] = range3ints[4];
				eightResults[5] = range3ints[5];
				eightResults[6] = range3ints[6];
				eightResults[7] = range3ints[7];
				ecgDetectResult.setResult8(eightResults);
                if(enableDisease){
                    DiseaseAnalyzer diseaseResultAnalyzer = new DiseaseAnalyzer();
                    int diseaseResult = diseaseResultAnalyzer.analyze(eightResults);
                    ecgDetectResult.setDiseaseResult(diseaseResult);
                }
				// ave heart
				ecgDetectResult.setAveHeart(range3ints[8]);
				// ave breathe
				ecgDetectResult.setAveResRate(range3ints[9]);
				// ave hrv
				ecgDetectResult.setAveHrv(range3ints[10]);
				// ave qt
				String[] range3strs = VpBleByteUtil.byte2HexToStrArr(range3);
				// QT is little-endian: the hex text of byte 12 goes before that of byte 11, so
				// bytes 0x90 and 0x01 give "0190", parsed base 16 as 400.
				String qtTotal_H = range3strs[12];
				String qtTotal_L = range3strs[11];
				String qtTotal = qtTotal_H + qtTotal_L;
				int qtTotalInt = Integer.valueOf(qtTotal, 16);
				ecgDetectResult.setAveQT(qtTotalInt);
				break;
			case -92:
				byte[] range4 = readBlock(result, "0xA4", b);
				new StringBuilder().append("自动:0xA4->")
						.append(VpBleByteUtil.byte2HexForShow(range4));
				int[] range4ints = VpBleByteUtil.byte2HexToIntArr(range4);
				// The 16-bit frequency set below replaces this value.
				ecgDetectResult.setFrequency(range4ints[0]);

				String[] range4strs = VpBleByteUtil.byte2HexToStrArr(range4);

				// Frequency sits little-endian in bytes 0-1 and draw frequency in bytes 2-3, each
				// rebuilt from hex text as for QT.
				String frequency_H = range4strs[1];
				String frequency_L = range4strs[0];
				String frequency = frequency_H + frequency_L;
				int frequencyInt = Integer.valueOf(frequency, 16);

				String drawfrequency_H = range4strs[3];
				String drawfrequency_L = range4strs[2];
				String drawfrequency = drawfrequency_H + drawfrequency_L;
				int drawfrequencyInt = Integer.valueOf(drawfrequency, 16);

				ecgDetectResult.setFrequency(frequencyInt);
				ecgDetectResult.setDrawfrequency(drawfrequencyInt);
				break;
			default:
				break;
			}

		}
		return ecgDetectResult;
	}

	@Override
	public void handler(byte[] value) {

		new StringBuilder().append("自动:单条->value=").append(
				VpBleByteUtil.byte2HexForShow(value));

		// Byte 2 is the stage: 0x00 starts a record, 0x01 continues it and 0x02 ends it. 0x03 and
		// other values are ignored.
		byte requestFlag = value[2];
		byte[] byteData;
		switch (requestFlag) {
		case (byte) 0x00:
			// start
			byteList.clear();
			byteList.add(value);
			break;
		case (byte) 0x01:
			// content
			byteList.add(value);
			break;
		case (byte) 0x02:
			// end
			byteData = merge(byteList);

			new StringBuilder().append("自动:内容-> byteData=").append(
					VpBleByteUtil.byte2HexForShow(byteData));
			// A parse failure is only printed, so that id adds no result but the read still moves
			// on to the next id.
			try {
				EcgDetectResult ecgResult = parse(byteData);
				ecgResultList.add(ecgResult);
				new StringBuilder().append("自动:ecg结果->current_id=")
						.append(index).append(",EcgDetectResult=")
						.append(ecgResult);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// For example, with ids {5, 9}: after 5 ends, index is 1 and 9 is requested; after 9
			// ends, index 2 equals count and the listener is called.
			index++;
			if (index < count) {
				requestData(ids[index]);
			} else {
				// The listener gets a copy, so clearing ecgResultList on a later startRead does
				// not change the list it holds.
				readListener.readDataFinish(new ArrayList<EcgDetectResult>(ecgResultList));
			}
			break;
		case (byte) 0x03:
			break;
		default:
			break;
		}

	}
}
