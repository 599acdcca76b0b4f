/*
 * Reads a device's stored five-minute history one day at a time over BLE and hands decoded results
 * to an IOriginData3Listener. startRead sends a 20-byte request for a day, arms a 35-second
 * timeout and clears the packet buffer; handler then collects each 20-byte reply into rawPackets
 * and reports block progress. An end packet, or the timeout through ReadOriginTask, calls
 * finishDay, which decodes the buffered packets, pushes five-minute, SpO2, optional HRV and
 * half-hour results to the listener, then either requests the next day or reports completion.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.datas.ecg.FiveMinuteData;
import com.evmero.protocol.model.datas.ecg.HRVFiveMinuteData;
import com.evmero.protocol.model.datas.ecg.Spo2hMinuteData;
import com.evmero.protocol.model.datas.ecg.SportFiveMinuteData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DateStringParser;
import com.evmero.protocol.util.HalfHourDataUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public final class OriginDataReader extends BaseProtocol {

	/**
	 * Connection details stored by startRead so that finishDay can issue the request for the next
	 * day with the same client, address and callback.
	 */
	BluetoothClient client;
	String macAddress;
	BleWriteResponse writeResponse;
	/**
	 * Set in attachListener; handler and finishDay call it without a null check, so attachListener
	 * must be the entry point for device packets.
	 */
	IOriginData3Listener listener;
	OriginDataSplitter splitter;
	/**
	 * 用于收集原始数据包
	 */
	List<byte[]> rawPackets;
	/**
	 * 用于超时定时器
	 */
	Timer timer;
	private boolean readOneDay = false;
	/**
	 * Static, so the value assigned in startRead is shared by every instance; finishDay stops
	 * after day index watchDays - 1.
	 */
	private static int watchDays = 3;
	private final byte reserved = 0;
	private float progress = 0;

	/*
	 * 超时时间35s
	 */
	final int timeoutMillis = 35 * 1000;

	/**
	 * withDetail controls whether SpO2 entries carry more than time and oxygen; withHrv controls
	 * whether HRV entries are built and sent.
	 */
	boolean withDetail = false;
	boolean withHrv = false;
	/**
	 * -1 means no first packet has been seen for the current day; it is set from byte 7 of a first
	 * packet and reset after each end packet.
	 */
	int readingDay = -1;
	int totalBlocks = 1;
	/**
	 * -1 guarantees that the first block of a day always triggers a progress callback.
	 */
	int lastBlockIndex = -1;

	public OriginDataReader() {
		super();
		// Synchronized because the BLE callback adds packets while the timer thread can run
		// finishDay on the same list.
		rawPackets = Collections.synchronizedList(new ArrayList<byte[]>());
	}

	/**
	 * Shifts a TimeData by a number of seconds, using Calendar so that minute, hour, day, month
	 * and year carry over; TimeData months are 1-based and Calendar months 0-based, hence the -1
	 * and +1. Example: 23:58:00 plus 120 seconds gives 00:00:00 on the next day.
	 */
	private static TimeData offsetTime(TimeData base, int offsetSeconds) {
		int y = base.getYear();
		int mo = base.getMonth() - 1;
		int d = base.getDay();
		int h = base.getHour();
		int mi = base.getMinute();
		int s = base.getSecond();
		Calendar calendar = Calendar.getInstance();
		calendar.set(y, mo, d, h, mi, s);
		calendar.add(Calendar.SECOND, offsetSeconds);
		return new TimeData(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND));
	}

	/**
	 * Returns the start-th group of ten values as a comma-separated string, for example start 2
	 * gives values[20] through values[29]; values must hold at least (start + 1) * 10 entries.
	 */
	private static String joinValues(int[] values, int start) {
		int s = start * 10;
		int e = s + 10;
		String result = "";
		for (int i = s; i < e; i++) {
			result = result + values[i];
			if (i != e - 1) {
				result = result + ",";
			}
		}
		return result;
	}

	/**
	 * Expands one five-minute record into up to five per-minute SpO2 entries, each stamped at the
	 * record time plus s minutes; a record without SpO2 data yields an empty list.
	 */
	private List<Spo2hOriginData> toSpo2Data(FiveMinuteData d) {
		List<Spo2hOriginData> list = new ArrayList<>();
		Spo2hMinuteData spo2h = d.getSpo2HMinuteData();
		if (spo2h == null) return list;
		TimeData time = d.getTimeBean();
		int[] hrArray = d.getRate();
		int[] samplingArray = d.getHeart();
		int[] rrArray = d.getBreath();
		int[] hrvArray = null;
		int[] sleepArray = d.getSleepSport();
		HRVFiveMinuteData hrv = d.getHrvFiveMinuteData();
		if (hrv != null) hrvArray = hrv.getHrv5();
		int[] oxygen = spo2h.getSpo2hValue();
		int[] apneaArray = spo2h.getApneaCount();
		int[] isHypoxiaArray = spo2h.getApneaResult();
		int[] hypoxiaTimeArray = spo2h.getHypoxiaTime();
		int[] avgLoadArray = spo2h.getCardiacLoad();
		int[] correctsArray = spo2h.getCheckFlag();

		// At most five minutes are emitted; the other arrays are indexed by the same s, so each
		// must have at least len entries.
		int len = Math.min(oxygen.length, 5);
		for (int s = 0; s < len; s++) {
			int avgLoad = avgLoadArray[s];
			int oxygenValue = oxygen[s];
			int apnea = apneaArray[s];
			int isHypoxia = isHypoxiaArray[s];
			int hypoxiaTime = hypoxiaTimeArray[s];
			int corrects = correctsArray[s];
			// A missing HRV block gives 0; a null or empty sleep/sport array also gives 0.
			int hrVariation = hrvArray != null ? hrvArray[s] : 0;
			int respirationRate = rrArray[s];
			int heartValue;
			int sleepValue = (sleepArray != null && sleepArray.length > 0) ? sleepArray[s] : 0;
			// The getHeart value is used only when it lies in 30..200; otherwise getRate is used.
			// Example: 25 falls back to the getRate value, 72 is kept.
			if (samplingArray[s] >= 30 && samplingArray[s] <= 200) {
				heartValue = samplingArray[s];
			} else {
				heartValue = hrArray[s];
			}
			TimeData t = offsetTime(time, s * 60);
			Spo2hOriginData data = new Spo2hOriginData();
			data.setDate(t.getDateForDb());
			data.setmTime(t);
			data.setOxygenValue(oxygenValue);
			if (withDetail) {
				data.setHeartValue(heartValue);
				data.setSportValue(sleepValue);
				data.setApneaResult(apnea);
				data.setIsHypoxia(isHypoxia);
				data.setHypoxiaTime(hypoxiaTime);
				data.setHypopnea(0);
				data.setCardiacLoad(avgLoad);
				data.sethRVariation(hrVariation);
				data.setStepValue(0);
				data.setRespirationRate(respirationRate);
				data.setTemp1(corrects);
			}
			list.add(data);
		}
		return list;

	}

	/**
	 * Builds one HRV entry per getHrv5 value, each offset by i minutes from the record time, with
	 * its getRr50 group of ten joined into the rate string.
	 */
	private static List<HRVOriginData> toHrvData(FiveMinuteData d) {
		List<HRVOriginData> list = new ArrayList<>();
		HRVFiveMinuteData hrv = d.getHrvFiveMinuteData();
		TimeData time = d.getTimeBean();
		if (hrv == null) return list;
		int hrvType = hrv.getHrvType();
		int[] hrvValues = hrv.getHrv5();
		int[] hrvArray = hrv.getRr50();
		int len = hrvValues.length;
		for (int i = 0; i < len; i++) {
			TimeData t = offsetTime(time, i * 60);
			HRVOriginData data = new HRVOriginData();
			data.setDate(t.getDateForDb());
			data.setmTime(t);
			data.setTempOne(0);
			data.setHrvValue(hrvValues[i]);
			data.setRate(joinValues(hrvArray, i));
			data.setCurrentPackNumber(0);
			data.setAllCurrentPackNumber(0);
			data.setHrvType(hrvType);
			list.add(data);
		}
		return list;
	}

	/**
	 * Deep-copies the buffer so decoding works on a snapshot; iterating a synchronizedList
	 * requires holding its lock, and cloning keeps the copy independent of later changes to the
	 * buffer.
	 */
	private static List<byte[]> copyPackets(List<byte[]> src) {
		List<byte[]> dst = new ArrayList<>(src.size());
		synchronized (src) {
			for (byte[] a : src) {
				dst.add(a.clone());
			}
		}
		return dst;
	}

	/**
	 * 处理当天收到的原始数据，然后读取下一天或结束读取
	 */
	void finishDay(int day) {

		new StringBuilder("数据DF读取处理，5分钟原始[心率]数据,").append(readingDay).append("天，读取结束");
		long startTime = System.currentTimeMillis();
		// Can run on the timer thread or the BLE callback thread, so the packets are decoded from
		// a snapshot rather than the live list.
		List<byte[]> packets = copyPackets(rawPackets);
		new StringBuilder("数据DF读取处理，").append(packets.size())
				.append(",拷贝时长：").append(System.currentTimeMillis() - startTime);
		new StringBuilder("数据DF读取处理，取消").append(day).append("天的超时判断");
		// Cancels the timeout so it cannot run finishDay again for this day.
		if (timer != null) timer.cancel();
		if (!packets.isEmpty()) {
			List<FiveMinuteData> fiveMinuteDataList = splitter.split(packets);
			new StringBuilder("数据DF读取处理，开始保存第").append(day)
					.append("天数据,原始byte共").append(packets.size()).append("条");
			if (!fiveMinuteDataList.isEmpty()) {
				List<OriginData3> originData3List = toOriginData3(fiveMinuteDataList);
				// HRV entries are sent before the five-minute and SpO2 lists, and the half-hour
				// summary last.
				if (withHrv) {
					List<HRVOriginData> HRVList = collectHrvData(fiveMinuteDataList);
					listener.onOriginHRVOriginListDataChange(HRVList);
				}
				List<Spo2hOriginData> spo2OriginDataList = collectSpo2Data(fiveMinuteDataList);
				new StringBuilder("数据DF读取处理，开始保存第").append(day)
						.append("天数据,OriginData共").append(originData3List.size()).append("条");
				listener.onOriginFiveMinuteListDataChange(originData3List);
				listener.onOriginSpo2OriginListDataChange(spo2OriginDataList);
				OriginHalfHourData originHalfHourData;
				// A non-empty input can still give an empty list when every record lacks a time,
				// in which case the listener receives null half-hour data.
				if (originData3List.isEmpty()) {
					originHalfHourData = null;
				} else {
					new HalfHourDataUtil();
					List<HalfHourRateData> originHalfHourRateList = HalfHourDataUtil.getHalfHourRateList(originData3List, day);
					List<HalfHourSportData> originHalfHourSportList = HalfHourDataUtil.getHalfHourSportList(originData3List, day);
					List<HalfHourBpData> originHalfHourBpDataList = HalfHourDataUtil.getHalfHourBpList(originData3List);
					int originHalfHourTotalCal = HalfHourDataUtil.getHalfHourTotalCal(originData3List);
					originHalfHourData = new OriginHalfHourData(originHalfHourRateList,
							originHalfHourSportList, originHalfHourBpDataList, originHalfHourTotalCal);
				}
				listener.onOriginHalfHourDataChange(originHalfHourData);
				new StringBuilder("数据DF读取处理，结束保存第").append(day).append("天数据");
			}
		}
		new StringBuilder("5分钟原始[心率]数据,").append(day).append("天，读取结束");
		// Continues with the next day unless only one day was requested. Example with watchDays 3:
		// day 0 requests day 1, day 1 requests day 2, day 2 completes because 3 <= 2 is false.
		if (day + 1 <= watchDays - 1 && !readOneDay) {
			if (rawPackets != null && !rawPackets.isEmpty()) {
				rawPackets.clear();
			}
			// startRead clears rawPackets again, arms a new timeout and sends the next request
			// with position 1.
			startRead(client, macAddress, writeResponse,
					new ReadOriginSetting(day + 1, 1, readOneDay, watchDays), withDetail, withHrv);
		} else {
			if (timer != null) timer.cancel();
			listener.onReadOriginProgress(1);
			listener.onReadOriginComplete();
		}
	}

	/**
	 * Converts each five-minute record that has a time into an OriginData3; records without a time
	 * are dropped.
	 */
	private static List<OriginData3> toOriginData3(List<FiveMinuteData> fiveMinuteDataList) {
		List<OriginData3> originData3List = new ArrayList<>();
		for (int i = 0; i < fiveMinuteDataList.size(); i++) {
			FiveMinuteData fiveMinuteData = fiveMinuteDataList.get(i);
			if (fiveMinuteData.getTimeBean() != null) {
				TimeData timeBean = fiveMinuteData.getTimeBean();
				OriginData3 originData3 = new OriginData3();
				originData3.setDate(timeBean.getDateForDb());
				originData3.setmTime(timeBean);
				SportFiveMinuteData sportFiveMinuteData = fiveMinuteData.getSportFiveMinuteData();
				originData3.setSportValue(sportFiveMinuteData.getSport());
				originData3.setGesture(new int[]{sportFiveMinuteData.getPose()});
				originData3.setStepValue(sportFiveMinuteData.getStep());
				int dis = sportFiveMinuteData.getDis();
				int kal = sportFiveMinuteData.getKal();
				// Distance is dis / 1000.0, e.g. 1234 becomes 1.234, and calories are kal / 10.0,
				// e.g. 57 becomes 5.7, each passed to SportUtil.getPositionDouble with 3 or 1
				// decimal places.
				double distance = SportUtil.getPositionDouble(dis / 1000.0, 3);
				double calory = SportUtil.getPositionDouble(kal / 10.0, 1);

				originData3.setDisValue(distance);
				originData3.setCalValue(calory);

				// getBp must have at least two values: index 0 is stored as high, index 1 as low.
				originData3.setHighValue(fiveMinuteData.getBp()[0]);
				originData3.setLowValue(fiveMinuteData.getBp()[1]);
				int[] ecgs = fiveMinuteData.getHeart();
				originData3.setPpgs(fiveMinuteData.getRate());
				originData3.setEcgs(ecgs);
				originData3.setResRates(fiveMinuteData.getBreath());
				originData3.setSleepStates(fiveMinuteData.getSleep());

				Spo2hMinuteData spo2HMinuteData = fiveMinuteData.getSpo2HMinuteData();
				// The SpO2 arrays are left unset when the record has no SpO2 block.
				if (spo2HMinuteData != null) {
					originData3.setOxygens(spo2HMinuteData.getSpo2hValue());
					originData3.setApneaResults(spo2HMinuteData.getApneaCount());
					originData3.setHypoxiaTimes(spo2HMinuteData.getHypoxiaTime());
					originData3.setIsHypoxias(spo2HMinuteData.getApneaResult());
					originData3.setCardiacLoads(spo2HMinuteData.getCardiacLoad());
					originData3.setCorrects(spo2HMinuteData.getCheckFlag());
				}

				originData3List.add(originData3);
				new StringBuilder("数据DF读取处理:originData3= ").append(originData3.toString());
			}
		}
		return originData3List;
	}

	/**
	 * Flattens the per-minute SpO2 entries of all records, in record order.
	 */
	private List<Spo2hOriginData> collectSpo2Data(List<FiveMinuteData> fiveMinuteDataList) {
		new StringBuilder("数据DF读取处理，fiveMinuteDataList:").append(fiveMinuteDataList.size());
		List<Spo2hOriginData> list = new ArrayList<>();
		for (int i = 0; i < fiveMinuteDataList.size(); i++) {
			FiveMinuteData d = fiveMinuteDataList.get(i);
			List<Spo2hOriginData> spo2Data = toSpo2Data(d);
			list.addAll(spo2Data);
		}
		new StringBuilder("数据DF读取处理，开始获取Spo2hOriginData:").append(list.size());
		return list;
	}

	/**
	 * Flattens the per-minute HRV entries of all records, in record order.
	 */
	private static List<HRVOriginData> collectHrvData(List<FiveMinuteData> fiveMinuteDataList) {
		new StringBuilder("数据DF读取处理，fiveMinuteDataList:").append(fiveMinuteDataList.size());
		List<HRVOriginData> list = new ArrayList<>();
		for (int i = 0; i < fiveMinuteDataList.size(); i++) {
			FiveMinuteData d = fiveMinuteDataList.get(i);
			List<HRVOriginData> hrvOriginData = toHrvData(d);
			list.addAll(hrvOriginData);
		}
		new StringBuilder("数据DF读取处理，20 group alarmHRVlist:").append(list.size());

		return list;
	}

	/**
	 * Starts reading one day: resets per-read state, arms the timeout, empties the buffer and
	 * sends the request command.
	 */
	public void startRead(BluetoothClient client, String mac, BleWriteResponse writeResponse,
						  ReadOriginSetting readOriginSetting, boolean withDetail, boolean withHrv) {
		this.client = client;
		this.macAddress = mac;
		this.progress = 0;
		this.writeResponse = writeResponse;
		final int day = readOriginSetting.getDay();
		this.readOneDay = readOriginSetting.isReadOneDay();
		this.withDetail = withDetail;
		this.withHrv = withHrv;
		this.watchDays = readOriginSetting.getWatchday();
		new StringBuilder("数据DF读取处理，ORIGIN_DATA_DAY:").append(watchDays);
		if (timer != null) timer.cancel();
		timer = new Timer();
		// If no end packet arrives within 35 seconds, ReadOriginTask runs finishDay with whatever
		// has been buffered for this day.
		timer.schedule(new ReadOriginTask(this, day), timeoutMillis);
		new StringBuilder("数据DF读取处理，添加").append(day).append("天的超时判断");
		if (!rawPackets.isEmpty()) {
			rawPackets.clear();
		}
		splitter = new OriginDataSplitter();

		int position = readOriginSetting.getPosition();
		// Request layout: byte 0 is 0xdf, bytes 1 and 2 are the low and high bytes of the
		// position, byte 3 is the low byte of the day, and the remaining bytes stay 0.
		byte[] originRaw = new byte[20];
		originRaw[0] = (byte) 0xdf;
		originRaw[1] = VpBleByteUtil.loUint16((short) position);
		originRaw[2] = VpBleByteUtil.hiUint16((short) position);//位置
		originRaw[3] = VpBleByteUtil.loUint16((short) day);
		new StringBuilder("数据DF读取处理：").append(VpBleByteUtil.byte2HexForShow(originRaw));

		splitter = new OriginDataSplitter();
		super.send(originRaw, client, mac, writeResponse);
	}

	@Override
	public void attachListener(byte[] value, IListener listener) {
		// The listener must be an IOriginData3Listener, otherwise the cast throws
		// ClassCastException.
		this.listener = (IOriginData3Listener) listener;
		handler(value);
	}

	@Override
	public void handler(byte[] value) {
		super.handler(value);
		final int dataLength = 20;
		// Packets shorter than 20 bytes are ignored and are not buffered.
		if (value.length < dataLength) return;

		rawPackets.add(value);
		int[] intValues = VpBleByteUtil.byte2HexToIntArr(value);
		// Bytes 1 and 2 both equal to 0xFF (-1 as a signed byte) mark the end packet of a day.
		boolean lastPackage = value[1] == value[2] && value[2] == -1;
		if (!lastPackage) {
			// Byte 3 is the package index within a block; 0 marks the first package, which also
			// carries the day at byte 7 and the total block count at bytes 4 and 5.
			if (value[3] == 0) {
				//首包
				readingDay = intValues[7];
				int currentBlock = VpBleByteUtil.twoByteToUnsignedInt(value[2], value[1]);
				totalBlocks = VpBleByteUtil.twoByteToUnsignedInt(value[5], value[4]);
				int currentBlockPackageIndex = value[3] & 0xff;
				int currentBlockPackageIndexs = value[6] & 0xff;
				new StringBuilder("数据DF读取处理，首包:").append(VpBleByteUtil.byte2HexForShow(value))
						.append(",readingDay:").append(readingDay);
				new StringBuilder("数据DF读取处理，首包:currentBlock->").append(currentBlock)
						.append(",allBlock->").append(totalBlocks)
						.append(",currentBlock package index:").append(currentBlockPackageIndex)
						.append(",currentBlock package all index:").append(currentBlockPackageIndexs);
				// Progress is reported only when the block number changes, so each block is
				// reported once rather than once per package.
				if (lastBlockIndex != currentBlock) {
					listener.onReadOriginProgressDetail(readingDay, DateStringParser.getDate(-readingDay),
							totalBlocks, currentBlock);
				}
				lastBlockIndex = currentBlock;
			} else {
				//中间包
				int currentBlock = VpBleByteUtil.twoByteToUnsignedInt(value[2], value[1]);
				int currentBlockPackageIndex = value[3] & 0xff;
				new StringBuilder("数据DF读取处理，中间包:").append(VpBleByteUtil.byte2HexForShow(value));
				new StringBuilder("数据DF读取处理，中间包:currentBlock->").append(currentBlock)
						.append(",currentBlock package index:").append(currentBlockPackageIndex);
				if (lastBlockIndex != currentBlock) {
					listener.onReadOriginProgressDetail(readingDay, DateStringParser.getDate(-readingDay),
							totalBlocks, currentBlock);
				}
				lastBlockIndex = currentBlock;
			}
		} else {
			//结束包
			if (readingDay == -1) {
				readingDay = intValues[7];
			}
			int currentBlock = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[3]);
			new StringBuilder("数据DF读取处理，结束包:").append(VpBleByteUtil.byte2HexForShow(value));
			// On the end packet the block number is reported as both total and current, signalling
			// that the day is fully read.
			listener.onReadOriginProgressDetail(readingDay, DateStringParser.getDate(-readingDay),
					currentBlock, currentBlock);
			// finishDay may start the next day before these resets run; the reset clears the state
			// for the next day's packets.
			finishDay(readingDay);
			lastBlockIndex = -1;
			readingDay = -1;
		}
	}


}
