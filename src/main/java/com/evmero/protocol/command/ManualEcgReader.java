/*
 * Reads manually recorded ECG records one id at a time and decodes each into a result with its
 * samples and per-item measurements. startRead stores the connection, ids and listener, then
 * requestData sends a 0x97/0x02 command for the first id. handler collects the reply packets. At
 * the end packet, merge joins their payloads and parse decodes the tagged blocks, calling
 * parseSingleData for each nested 0xB2 block. nextId then requests the next id or, after the last,
 * passes a copy of results to the listener. A skip packet advances without adding a result, so
 * results can be shorter than the id list.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.EcgSingleData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EECGResultType;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ManualEcgReader extends BaseProtocol {

	private static final String TAG = "x";

	int count = 0;
	int index = 0;
	/**
	 * packets holds the current record's packets until its end packet; results collects the
	 * decoded records for the whole read.
	 */
	List<byte[]> packets = new ArrayList<byte[]>();
	List<EcgDetectResult> results = new ArrayList<EcgDetectResult>();
	String mac;
	BluetoothClient bluetoothClient;
	BleWriteResponse writeResponse;
	IECGReadDataListener readListener;
	int[] ids;
	/**
	 * When true, the eight result levels of a 0xB3 block are also passed to DiseaseAnalyzer.
	 */
	boolean enableDisease = false;

	/**
	 * Same layout as the auto request but with sub-type 0x02. The id goes low byte then high byte
	 * into bytes 2-3, truncated to 16 bits by the cast.
	 */
	private void requestData(int id) {
		byte[] cmd = new byte[20];
		cmd[0] = (byte) 0x97;
		cmd[1] = (byte) 0x02;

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
		this.bluetoothClient = mClient;
		this.mac = mac;
		this.writeResponse = response;
		this.ids = ids;
		this.readListener = mIECGReadListener;
		enableDisease = isDisease;

		new StringBuilder().append("手动:ID列表->").append(Arrays.toString(ids));
		// Null or empty ids finish immediately with an empty list, and nothing is sent.
		if (null == ids || ids.length == 0) {
			mIECGReadListener.readDataFinish(Collections
					.<EcgDetectResult> emptyList());
			return;
		}
		count = ids.length;
		index = 0;
		// Clears the previous read's results so the listener gets only this read's records.
		if (null != results && !results.isEmpty()) {
			results.clear();
		}

		requestData(ids[index]);
	}

	/**
	 * Decodes one 0xB2 block into samples and measurements. Tags are matched after narrowing to
	 * byte, so 0xB5 compares as -75 against the sign-extended short. Unknown tags consume only
	 * their own byte.
	 */
	private static EcgSingleData parseSingleData(byte[] bs, int extraId) {
		EcgSingleData detectData = new EcgSingleData();

		int len = bs.length;
		ByteBuffer result = ByteBuffer.wrap(bs).order(ByteOrder.LITTLE_ENDIAN);

		while (result.position() < len) {
			short bid = result.get();
			switch (bid) {
			case (byte) 0xB5:
				// The sample block has a two-byte length: the byte after the first length byte is
				// passed first to twoByteToUnsignedInt, the same order as the year in 0xB1.
				byte length5 = result.get();
				int length5Real = VpBleByteUtil.twoByteToUnsignedInt(
						result.get(), length5);
				byte[] blockContentB5 = readBlockSized(result, bs, length5Real);

				// Stays null unless extraId is 1; parse skips a null origin when joining samples.
				int[] ecgData = null;
				// 4 bytes per sample holding an 18-bit AD value, bit 17 is the sign
				if (extraId == 0x01) {

					if (blockContentB5 != null && blockContentB5.length != 0) {
						new StringBuilder().append("blockContentB5:").append(
								blockContentB5.length);
						new StringBuilder().append("blockContentB5:").append(
								VpBleByteUtil.byte2HexForShow(blockContentB5));
						int length = blockContentB5.length;
						// Integer division drops a trailing partial sample, so 10 bytes give 2
						// samples. Only the first three bytes of each four are used.
						ecgData = new int[length / 4];
						for (int i = 0; i < length / 4; i++) {
							byte b_l = blockContentB5[i * 4 + 0];
							byte b_m = blockContentB5[i * 4 + 1];
							byte b_h = blockContentB5[i * 4 + 2];

							int b1 = (b_l) & 0xff;
							int b2 = (b_m << 8) & 0xff00;
							int b3 = (b_h << 16) & 0xff0000;

							int data = b1 | b2 | b3;
							// Bit 17 is the sign. A clear bit keeps the 18-bit value, and a set
							// bit extends it with 0xfffc0000. Bytes 10 00 00 give 16; bytes FF FF
							// 03 give 0x3FFFF, which extends to 0xFFFFFFFF, that is -1.
							int flag = (data >> 17) & 0x01;
							int originSign;
							if (0 == flag) {
								originSign = data & 0x3ffff;
							} else if (1 == flag) {
								originSign = 0xfffc0000 | data;
							} else {
								originSign = 131072;
							}
							ecgData[i] = originSign;
						}
						new StringBuilder().append("blockContentB5 data:")
								.append(Arrays.toString(ecgData));

					} else {
						ecgData = new int[0];
					}
				}

				detectData.setOrigin(ecgData);
				break;
			case (byte) 0xB6:
				// Measurement block: byte 0 is heart rate, 1 respiration, 2 HRV and 3-4 QT
				// little-endian. Each field is set only when the block is long enough to hold it.
				int length6 = result.get() & 0xff;
				byte[] detectResult1 = readBlockSized(result, bs, length6);
				if (detectResult1 != null) {
					if (detectResult1.length > 0) {
						detectData.setHeart(detectResult1[0] & 0xff);
					}
					if (detectResult1.length >= 2) {
						detectData.setBreath(detectResult1[1] & 0xff);
					}
					if (detectResult1.length >= 3) {
						detectData.setHrv(detectResult1[2] & 0xff);
					}
					if (detectResult1.length >= 5) {
						detectData.setQt(VpBleByteUtil.twoByteToUnsignedInt(
								detectResult1[4], detectResult1[3]));
					}
				}
				break;
			default:
				break;
			}
		}

		new StringBuilder().append("ecg single:").append(
				detectData.toString());

		return detectData;
	}

	/**
	 * Decodes a merged record as tag/length/content blocks into a successful DATA_FORM_HANDLER
	 * result. Tags compare after narrowing, so 0xB7 is -73. A block length past the end makes
	 * position() throw IllegalArgumentException, which handler catches.
	 */
	private EcgDetectResult parse(byte[] bs) {

		EcgDetectResult result = new EcgDetectResult();
		result.setSuccess(true);
		result.setType(EECGResultType.DATA_FORM_HANDLER);

		int len = bs.length;

		ByteBuffer resultByteBuffer = ByteBuffer.wrap(bs).order(
				ByteOrder.LITTLE_ENDIAN);

		List<EcgSingleData> singleDataList = new ArrayList<EcgSingleData>();
		// These defaults apply when the record has no 0xB7 block, or no byte 4 in 0xB4: samples
		// decode as extraId 1, and each powers entry is 20.
		int extraId = 0x01;

		int sampleFrequency = 20;

		while (resultByteBuffer.position() < len) {
			short bid = resultByteBuffer.get();
			switch (bid) {
			case (byte) 0xB7:
				// extraId affects only the 0xB2 blocks that come after it, so block order matters.
				byte[] blockContentB7 = readBlock(resultByteBuffer, bs);
				if (blockContentB7 != null && blockContentB7.length > 0) {
					extraId = blockContentB7[0] & 0xff;
				}
				break;
			case (byte) 0xB2:
				byte[] blockContentB2 = readBlock(resultByteBuffer, bs);
				if (null != blockContentB2) {
					EcgSingleData singleData = parseSingleData(blockContentB2,
							extraId);
					singleDataList.add(singleData);
				}
				break;
			case (byte) 0xB1:
				byte[] blockContentB1 = readBlock(resultByteBuffer, bs);
				if (blockContentB1 != null) {

					if (blockContentB1.length >= 7) {
						int[] detectResultTime = VpBleByteUtil
								.byte2HexToIntArr(blockContentB1);
						TimeData td = new TimeData();
						// Year is little-endian in bytes 0-1, then month to second one byte each.
						// The time needs 7 bytes; the duration in byte 7 needs 8.
						int year = VpBleByteUtil.twoByteToUnsignedInt(
								blockContentB1[1], blockContentB1[0]);
						td.setYear(year);
						td.setMonth(detectResultTime[2]);
						td.setDay(detectResultTime[3]);
						td.setHour(detectResultTime[4]);
						td.setMinute(detectResultTime[5]);
						td.setSecond(detectResultTime[6]);

						result.setTimeBean(td);
					}

					if (blockContentB1.length >= 8) {
						result.setDuration(blockContentB1[7] & 0xff);
					}

				}
				break;
			case (byte) 0xB3:
				byte[] blockContentB3 = readBlock(resultByteBuffer, bs);
				// Needs 14 bytes: 0 is the lead sign, 1-8 the result levels, 9 the average heart
				// rate, 10 respiration, 11 HRV and 12-13 the average QT. Shorter blocks are
				// ignored.
				if (blockContentB3 != null && blockContentB3.length >= 14) {
					int[] detectResult2 = VpBleByteUtil
							.byte2HexToIntArr(blockContentB3);
					// 1 lead sign
					result.setLeadSign(detectResult2[0]);
					// 8 result level
					int[] eightResults = new int[8];
					eightResults[0] = detectResult2[1];
					eightResults[1] = detectResult2[2];
					eightResults[2] = detectResult2[3];
					eightResults[3] = detectResult2[4];
					eightResults[4] = detectResult2[5];
					eightResults[5] = detectResult2[6];
					eightResults[6] = detectResult2[7];
					eightResults[7] = detectResult2[8];
					result.setResult8(eightResults);
					if(enableDisease){
						DiseaseAnalyzer diseaseResultAnalyzer = new DiseaseAnalyzer();
						int diseaseResult = diseaseResultAnalyzer.analyze(eightResults);
						result.setDiseaseResult(diseaseResult);
					}
					// ave heart
					result.setAveHeart(detectResult2[9]);
					// ave breathe
					result.setAveResRate(detectResult2[10]);
					// ave hrv
					result.setAveHrv(detectResult2[11]);
					// ave qt
					String[] detectResult2strs = VpBleByteUtil
							.byte2HexToStrArr(blockContentB3);
					// The hex text of byte 13 goes before that of byte 12 and is parsed base 16,
					// so bytes 0x2C and 0x01 give "012C", that is 300.
					String qtTotal_H = detectResult2strs[13];
					String qtTotal_L = detectResult2strs[12];
					String qtTotal = qtTotal_H + qtTotal_L;
					int qtTotalInt = Integer.valueOf(qtTotal, 16);
					result.setAveQT(qtTotalInt);
				}
				break;
			case (byte) 0xB4:
				byte[] blockContentB4 = readBlock(resultByteBuffer, bs);
				if (blockContentB4 != null && blockContentB4.length >= 4) {
					String[] detectResult4strs = VpBleByteUtil
							.byte2HexToStrArr(blockContentB4);

					// Frequency is bytes 0-1 and draw frequency bytes 2-3, each little-endian via
					// hex text.
					String frequency_H = detectResult4strs[1];
					String frequency_L = detectResult4strs[0];
					String frequency = frequency_H + frequency_L;
					int frequencyInt = Integer.valueOf(frequency, 16);

					String drawfrequency_H = detectResult4strs[3];
					String drawfrequency_L = detectResult4strs[2];
					String drawfrequency = drawfrequency_H + drawfrequency_L;
					int drawfrequencyInt = Integer.valueOf(drawfrequency, 16);

					result.setFrequency(frequencyInt);
					result.setDrawfrequency(drawfrequencyInt);
				}
				if (blockContentB4.length >= 5) {
					// Byte 4, when present, replaces the default of 20 as the value stored for
					// every sample in powers.
					sampleFrequency = blockContentB4[4] & 0xff;
				}

				break;
			default:
				break;
			}
		}

		// One array entry per 0xB2 item, in stream order, while the samples of all items are
		// joined into one list.
		int duration = singleDataList.size();
		int[] eheart = new int[duration];
		int[] erate = new int[duration];
		int[] ehrv = new int[duration];
		int[] eqt = new int[duration];

		List<Integer> origin = new ArrayList<Integer>();

		for (int i = 0; i < singleDataList.size(); i++) {
			EcgSingleData item = singleDataList.get(i);
			eheart[i] = item.getHeart();
			erate[i] = item.getBreath();
			ehrv[i] = item.getHrv();
			eqt[i] = item.getQt();

			int[] orignData = item.getOrigin();
			if (null != orignData) {
				for (int j = 0; j < orignData.length; j++) {
					origin.add(orignData[j]);
				}
			}

		}

		result.setDetectHeart(eheart);
		result.setDetectBreath(erate);
		result.setDetectHrv(ehrv);
		result.setDetectQT(eqt);

		// powers runs parallel to the origin signal: two items of 250 samples with sampleFrequency
		// 125 give two 500-entry arrays, every powers entry 125.
		int oS = origin.size();
		int[] orginArray = new int[oS];
		int[] powerArray = new int[oS];
		if (oS > 0) {
			for (int i = 0; i < oS; i++) {
				orginArray[i] = origin.get(i);
				powerArray[i] = sampleFrequency;
			}
		}
		result.setOriginSign(orginArray);
		result.setPowers(powerArray);

		return result;
	}

	/**
	 * Reads a one-byte length and returns the content after it. Copying from b at the buffer
	 * position works because the buffer wraps b from offset zero.
	 */
	private static byte[] readBlock(ByteBuffer result, byte[] b) {

		int length = result.get() & 0xff;
		int pos = result.position();
		result.position(pos + length);
		return copyBytes(b, length, pos);
	}

	private static byte[] readBlockSized(ByteBuffer result, byte[] b, int length) {

		int pos = result.position();
		result.position(pos + length);

		return copyBytes(b, length, pos);
	}

	private static byte[] copyBytes(byte[] b, int length, int pos) {
		byte[] ranges = new byte[length];
		System.arraycopy(b, pos, ranges, 0, length);
		return ranges;
	}

	/**
	 * Joins the bytes after each packet's 5-byte header, whatever the packet length; packets of 5
	 * bytes or less add nothing. Two 20-byte packets give 30 bytes.
	 */
	private static byte[] merge(List<byte[]> bytes) {

		if (bytes.isEmpty()) {
			return new byte[0];
		}

		List<Byte> bytess = new ArrayList<Byte>();
		for (int i = 0; i < bytes.size(); i++) {
			byte[] srcb = bytes.get(i);
			if (srcb.length > 5) {
				for (int j = 5; j < srcb.length; j++) {
					bytess.add(srcb[j]);
				}
			}
		}

		byte[] result = new byte[bytess.size()];
		for (int i = 0; i < bytess.size(); i++) {
			result[i] = bytess.get(i);
		}
		return result;
	}

	/**
	 * Shared by end and skip packets: requests the next id, or finishes with a copy of results
	 * once index reaches count.
	 */
	private void nextId() {
		index++;
		if (index < count) {
			requestData(ids[index]);
		} else {
			readListener.readDataFinish(new ArrayList<EcgDetectResult>(results));
		}
	}

	@Override
	public void handler(byte[] value) {

		new StringBuilder().append("手动:单条->value=").append(
				VpBleByteUtil.byte2HexForShow(value));

		// Byte 2 is the stage: 0x00 starts a record and clears packets, 0x01 continues, 0x02 ends
		// and 0x03 skips this id.
		byte requestFlag = value[2];
		byte[] byteData;
		switch (requestFlag) {
		case (byte) 0x00:
			// start
			packets.clear();
			packets.add(value);
			break;
		case (byte) 0x01:
			// content
			packets.add(value);
			break;
		case (byte) 0x02:
			// end
			byteData = merge(packets);

			new StringBuilder().append("手动:内容-> byteData=").append(
					VpBleByteUtil.byte2HexForShow(byteData));
			// A parse failure is printed and the id yields no result, but nextId still runs so the
			// read continues.
			try {
				EcgDetectResult ecgResult = parse(byteData);
				results.add(ecgResult);
				new StringBuilder().append("手动:ecg结果->current_id=").append(index)
						.append(",ecgResult=").append(ecgResult);

			} catch (Exception e) {
				e.printStackTrace();
			}

			nextId();

			break;
		case (byte) 0x03:
			// Skip moves on without parsing; collected packets stay until the next start packet
			// clears them.
			nextId();
			break;
		default:
			break;
		}
	}
}
