/*
 * Decodes precise-sleep data for one day and reports one SleepPrecisionData per record to the
 * listener. handlePackets drops the 4-byte header of each packet and packs up to 16 payload bytes
 * per packet into one buffer. splitA1Records cuts that buffer into records tagged 0xA1, and
 * parseSleepBlocks splits each record into sub-blocks tagged 0xA2 to 0xA7, held in a
 * SleepRawBlocks. The sleep-info block is decoded first because parseSleepCurve reads its
 * per-point duration. Insomnia intervals come from the V1 block, or from the V2 block when V1 is
 * absent.
 */
package com.evmero.protocol.sleep.parser;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.datas.InsomniaTimeData;
import com.evmero.protocol.model.datas.SleepCrcData;
import com.evmero.protocol.model.datas.SleepPrecisionData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.ByteHexUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/*
 * 解析精准睡眠
 */
public class SleepPrecisionParser implements SleepPacketHandler {
    private static final String TAG = "";

    /**
     * Receives one callback per 0xA1 record that parseSleepBlocks handles without throwing.
     */
    ISleepDataListener listener;
    final byte[] EMPTY_BYTE = new byte[]{};

    public SleepPrecisionParser(ISleepDataListener listener) {
        this.listener = listener;
    }

    /**
     * Layout: bytes 0-3 are the tag, score, count and length, followed by 10 start values at bytes
     * 4-23 and 10 end values at bytes 24-43, hence the 44-byte minimum. Each pair joins the second
     * byte's hex before the first, reading little-endian. The value is treated as minutes and
     * split into hour and minute, e.g. 300 becomes 5:00.
     */
    private static void parseInsomniaV1(SleepPrecisionData sleepPrecisionData, byte[] sleepCountBlock) {

        if (sleepCountBlock.length < 44) {
            return;
        }
        int[] values = VpBleByteUtil.byte2HexToIntArr(sleepCountBlock);
        String[] hexValues = VpBleByteUtil.byte2HexToStrArr(sleepCountBlock);
        sleepPrecisionData.setInsomniaTag(values[0]);
        sleepPrecisionData.setInsomniaScore(values[1]);
        sleepPrecisionData.setInsomniaTimes(values[2]);
        sleepPrecisionData.setInsomniaLength(values[3]);

        List<InsomniaTimeData> toList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            int startTimeI = VpBleByteUtil.hexStrToInt(hexValues[i * 2 + 5] + hexValues[i * 2 + 4]);
            int endTimeI = VpBleByteUtil.hexStrToInt(hexValues[i * 2 + 25] + hexValues[i * 2 + 24]);
            TimeData timeDataStart = new TimeData(startTimeI / 60, startTimeI % 60);
            TimeData timeDataEnd = new TimeData(endTimeI / 60, endTimeI % 60);
            toList.add(new InsomniaTimeData(timeDataStart, timeDataEnd));
        }

        sleepPrecisionData.setInsomniaBeanList(toList);
    }

    /**
     * Every caller passes an empty info string, so two length bytes are always read and combined
     * with the second as the high byte. Then the buffer is moved past the block and a copy of it
     * is returned.
     */
    private static byte[] readBlock(ByteBuffer byteBuffer, String info, byte[] rawData) {
        new StringBuilder("getBlockContent[").append(info).append("]").append(ByteHexUtil.byte2HexForHardware(rawData));
        int lenAll = byteBuffer.get();
        if (info.equals("")) {
            int lenTwo = byteBuffer.get();
            lenAll = VpBleByteUtil.twoByteToUnsignedInt((byte) lenTwo, (byte) lenAll);
        }
        int startPosition = byteBuffer.position();
        int endPosition = startPosition + lenAll;
        new StringBuilder("getBlockContent[").append(info).append("]  startPosition = ").append(startPosition).append(",endPosition = ").append(endPosition).append(",length = ").append(lenAll);
        // An overlong or negative length throws, and handlePackets catches this around
        // parseSleepBlocks, dropping only that record.
        if (lenAll < 0 || endPosition > rawData.length || endPosition > byteBuffer.limit()) {
            throw new IndexOutOfBoundsException("block length " + lenAll + " exceeds data at " + startPosition);
        }
        ((Buffer) byteBuffer).position(endPosition);
        return copyBytes(rawData, lenAll, startPosition);
    }

    /**
     * System.arraycopy throws if the range runs past rawData, so callers check bounds first.
     */
    private static byte[] copyBytes(byte[] rawData, int length, int startPosition) {
        byte[] copy = new byte[length];
        System.arraycopy(rawData, startPosition, copy, 0, copy.length);
        return copy;
    }

    /**
     * Same as V1 except that the length field takes two bytes (3-4), which shifts starts to bytes
     * 5-24 and ends to bytes 25-44. That is why at least 45 bytes are required.
     */
    private static void parseInsomniaV2(SleepPrecisionData sleepPrecisionData, byte[] sleepCountBlock) {
        if (sleepCountBlock.length < 45) {
            return;
        }
        int[] values = VpBleByteUtil.byte2HexToIntArr(sleepCountBlock);
        String[] hexValues = VpBleByteUtil.byte2HexToStrArr(sleepCountBlock);

        sleepPrecisionData.setInsomniaTag(values[0]);
        sleepPrecisionData.setInsomniaScore(values[1]);
        sleepPrecisionData.setInsomniaTimes(values[2]);
        sleepPrecisionData.setInsomniaLength(VpBleByteUtil.hexStrToInt(hexValues[4] + hexValues[3]));

        List<InsomniaTimeData> toList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            int startTimeI = VpBleByteUtil.hexStrToInt(hexValues[i * 2 + 6] + hexValues[i * 2 + 5]);
            int endTimeI = VpBleByteUtil.hexStrToInt(hexValues[i * 2 + 26] + hexValues[i * 2 + 25]);
            TimeData timeDataStart = new TimeData(startTimeI / 60, startTimeI % 60);
            TimeData timeDataEnd = new TimeData(endTimeI / 60, endTimeI % 60);
            toList.add(new InsomniaTimeData(timeDataStart, timeDataEnd));
        }

        sleepPrecisionData.setInsomniaBeanList(toList);
    }

    /**
     * Each point is two bytes read high byte first, unlike the little-endian fields elsewhere. The
     * top three bits give the state, e.g. 0x6123 & 0xE000 = 0x6000, shifted right by 13 is 3. Null
     * or odd-length input leaves the data untouched.
     */
    private static void parseSleepCurve(SleepPrecisionData sleepPrecisionData, byte[] curveBlock) {
        if (curveBlock == null) {
            return;
        }
        int len = curveBlock.length;
        if (len % 2 != 0) {
            return;
        }
        int deepSleepCount = 0;
        String[] hexValues = VpBleByteUtil.byte2HexToStrArr(curveBlock);
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < len / 2; i++) {
            String pointHex = hexValues[i * 2] + hexValues[i * 2 + 1];
            int point = VpBleByteUtil.hexStrToInt(pointHex);
            int sleepState = (point & 0xe000) >> 13;

            // States 5-7 are clamped, so the sleep line only holds digits 0-4.
            if (sleepState > 4) {
                sleepState = 4;
            }
            if (sleepState == 3) {
                deepSleepCount += 1;
            }
            buffer.append(sleepState);
        }
        StringBuffer sleepSource = new StringBuffer();
        for (int i = 0; i < hexValues.length; i++) {
            sleepSource.append(hexValues[i]);
        }

        sleepPrecisionData.setSleepSourceStr(sleepSource.toString());
        sleepPrecisionData.setSleepLine(buffer.toString());
        // Integer arithmetic: 12 points of state 3 with a point duration of 300 give 3600 / 60 =
        // 60.
        sleepPrecisionData.setInsomniaDuration(deepSleepCount * sleepPrecisionData.getOnePointDuration() / 60);
    }

    /**
     * Bytes other than 0xA1, such as zero padding, are skipped one at a time. After a tag, two
     * little-endian length bytes follow, and the length counts the tag and both length bytes. So
     * A1 0A 00 carries 7 payload bytes. A truncated header, a length below 3 or a record past the
     * end stops the scan and returns the records found so far.
     */
    private static List<byte[]> splitA1Records(byte[] a1DataBlocks) {
        List<byte[]> a1s = new ArrayList<>();
        int netDataLength = a1DataBlocks.length;
        ByteBuffer byteBuffer = ByteBuffer.wrap(a1DataBlocks).order(ByteOrder.LITTLE_ENDIAN);
        while (byteBuffer.position() < netDataLength) {
            // Declared as a constant local so it can be used as a case label.
            final byte blockFlagA1 = (byte) 0xA1;
            byte aByte = byteBuffer.get();

            switch (aByte) {
                case blockFlagA1: {
                    if (byteBuffer.remaining() < 2) {
                        return a1s;
                    }
                    byte lenTwo = byteBuffer.get();
                    byte lenThree = byteBuffer.get();
                    int lengthNet = VpBleByteUtil.twoByteToUnsignedInt(lenThree, lenTwo);
                    int startPositionA1 = byteBuffer.position();
                    int endPositionA1 = startPositionA1 + lengthNet - 3;
                    new StringBuilder("parseA1SleepV1Data 0xA1 startPosition = ").append(startPositionA1).append(",endPosition = ").append(endPositionA1).append(",lengthA1 = ").append(lengthNet);
                    if (lengthNet < 3 || endPositionA1 > netDataLength) {
                        return a1s;
                    }
                    ((Buffer) byteBuffer).position(endPositionA1);
                    byte[] a1Data = copyBytes(a1DataBlocks, lengthNet - 3, startPositionA1);
                    try {
                        a1s.add(a1Data);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        return a1s;
    }

    /**
     * Bytes that are not a known tag are skipped singly. A tag that appears twice keeps its last
     * block.
     */
    private static SleepRawBlocks parseSleepBlocks(byte[] a1Data) {
        SleepRawBlocks rawBlocks = new SleepRawBlocks();
        int length = a1Data.length;
        ByteBuffer byteBuffer = ByteBuffer.wrap(a1Data).order(ByteOrder.LITTLE_ENDIAN);
        while (byteBuffer.position() < length) {
            byte aByte = byteBuffer.get();
            switch (aByte) {
                case (byte) 0xA2:
                    rawBlocks.setCrcBlock(readBlock(byteBuffer, "", a1Data));
                    break;
                case (byte) 0xA3:
                    rawBlocks.setSleepInfoBlock(readBlock(byteBuffer, "", a1Data));
                    break;
                case (byte) 0xA4:
                    rawBlocks.setInsomniaV1Block(readBlock(byteBuffer, "", a1Data));
                    break;
                case (byte) 0xA5:
                    rawBlocks.setCurveBlock(readBlock(byteBuffer, "", a1Data));
                    break;
                case (byte) 0xA6: {
                    // Byte 0 of the 0xA6 block is the previous-sleep value and byte 1 the
                    // next-sleep value. Missing bytes leave the SleepRawBlocks defaults.
                    int[] values = VpBleByteUtil.byte2HexToIntArr(readBlock(byteBuffer, "", a1Data));
                    if(values!=null&&values.length>0){
                        rawBlocks.setLastSleep(values[0]);
                    }
                    if(values!=null&&values.length>=2){
                        rawBlocks.setNextSleep(values[1]);
                    }
                }

                break;
                case (byte) 0xA7:
                    rawBlocks.setInsomniaV2Block(readBlock(byteBuffer, "", a1Data));
                    break;
            }
        }

        return rawBlocks;

    }

    /**
     * Packet i fills the 16-byte slot starting at i*16 with its bytes 4-19. Shorter packets leave
     * zeros, which the A1 scan skips. An empty list produces no callbacks.
     */
    @Override
    public final void handlePackets(int day, List<byte[]> packets) {
        byte[] netData = null;
        if (packets.isEmpty()) {
            netData = new byte[0];
        } else {
            netData = new byte[packets.size() * 16];
            for (int i = 0; i < packets.size(); i++) {
                byte[] data = packets.get(i);
                for (int j = 4; j < data.length && j - 4 < 16; j++) {
                    netData[i * 16 + j - 4] = data[j];
                }
            }
        }
        new StringBuilder(TAG).append(ByteHexUtil.byte2HexForHardware(netData));

        List<byte[]> a1Blocks = splitA1Records(netData);

        for (int i = 0; i < a1Blocks.size(); i++) {
            byte[] a1Data = a1Blocks.get(i);

            SleepRawBlocks rawBlocks = null;

            // A malformed sub-block length throws from readBlock. Only this record is then skipped
            // by the null check below.
            try {
                rawBlocks = parseSleepBlocks(a1Data);
            } catch (Exception e) {
                e.printStackTrace();

            }

            if (rawBlocks == null) {
                continue;
            }

            byte[] sleepInfoBlock = rawBlocks.getSleepInfoBlock();
            byte[] insomniaV1Block = rawBlocks.getInsomniaV1Block();
            byte[] insomniaV2Block = rawBlocks.getInsomniaV2Block();
            byte[] curveBlock = rawBlocks.getCurveBlock();

            //CRC
            SleepCrcData sleepCrcData = new SleepCrcData();

            byte[] crcBlock = rawBlocks.getCrcBlock();
            // Four two-byte little-endian values, which requires at least 8 bytes.
            if (crcBlock != null && crcBlock.length >= 8) {
                String[] crcStr = VpBleByteUtil.byte2HexToStrArr(crcBlock);
                int baseSleepCrc = VpBleByteUtil.hexStrToInt(crcStr[1] + crcStr[0]);
                int insomniaCrc = VpBleByteUtil.hexStrToInt(crcStr[3] + crcStr[2]);
                int sleepCurveCrc = VpBleByteUtil.hexStrToInt(crcStr[5] + crcStr[4]);
                int allSleepCrc = VpBleByteUtil.hexStrToInt(crcStr[7] + crcStr[6]);
                sleepCrcData.setBaseSleepCrc(baseSleepCrc);
                sleepCrcData.setInsomniaCrc(insomniaCrc);
                sleepCrcData.setSleepCurveCrc(sleepCurveCrc);
                sleepCrcData.setAllSleepCrc(allSleepCrc);
            }

            //解析sleep
            SleepPrecisionData sleepPrecisionData = new SleepPrecisionData();

            // Bytes 0-7 hold two four-field times and bytes 8-16 hold single-byte scores and
            // counts. Bytes 17-34 hold nine two-byte little-endian values, and an optional byte 35
            // holds the accurate type. A shorter block leaves the object's defaults in place.
            if (sleepInfoBlock != null && sleepInfoBlock.length >= 35) {
                int[] values = VpBleByteUtil.byte2HexToIntArr(sleepInfoBlock);
                String[] hexValues = VpBleByteUtil.byte2HexToStrArr(sleepInfoBlock);
                sleepPrecisionData.setPresicionDate(

                        new TimeData(values[0], values[1], values[2], values[3]),
                        new TimeData(values[4], values[5], values[6], values[7]));

                sleepPrecisionData.setSleepTag(values[8]);
                sleepPrecisionData.setGetUpScore(values[9]);
                sleepPrecisionData.setDeepScore(values[10]);
                sleepPrecisionData.setSleepEfficiencyScore(values[11]);
                sleepPrecisionData.setFallAsleepScore(values[12]);
                sleepPrecisionData.setSleepTimeScore(values[13]);
                sleepPrecisionData.setExitSleepMode(values[14]);
                sleepPrecisionData.setSleepQulity(values[15]);
                sleepPrecisionData.setWakeCount(values[16]);

                sleepPrecisionData.setDeepAndLightMode(VpBleByteUtil.hexStrToInt(hexValues[18] + hexValues[17]));
                sleepPrecisionData.setDeepSleepTime(VpBleByteUtil.hexStrToInt(hexValues[20] + hexValues[19]));
                sleepPrecisionData.setLowSleepTime(VpBleByteUtil.hexStrToInt(hexValues[22] + hexValues[21]));
                sleepPrecisionData.setOtherDuration(VpBleByteUtil.hexStrToInt(hexValues[24] + hexValues[23]));
                sleepPrecisionData.setAllSleepTime(VpBleByteUtil.hexStrToInt(hexValues[26] + hexValues[25]));

                sleepPrecisionData.setFirstDeepDuration(VpBleByteUtil.hexStrToInt(hexValues[28] + hexValues[27]));
                sleepPrecisionData.setGetUpDuration(VpBleByteUtil.hexStrToInt(hexValues[30] + hexValues[29]));
                sleepPrecisionData.setGetUpToDeepAve(VpBleByteUtil.hexStrToInt(hexValues[32] + hexValues[31]));
                sleepPrecisionData.setOnePointDuration(VpBleByteUtil.hexStrToInt(hexValues[34] + hexValues[33]));
                if (values.length > 35) {
                    sleepPrecisionData.setAccurateType(values[35]);
                }
            }

            List<InsomniaTimeData> insomniaBeanList = null;
            // When both insomnia blocks are present, V1 wins.
            if (insomniaV1Block != null) {
                parseInsomniaV1(sleepPrecisionData, insomniaV1Block);
            } else if (insomniaV2Block != null) {
                parseInsomniaV2(sleepPrecisionData, insomniaV2Block);
            }
            // Runs after the sleep-info decode so that getOnePointDuration returns the parsed
            // value.
            parseSleepCurve(sleepPrecisionData, curveBlock);

            insomniaBeanList = sleepPrecisionData.getInsomniaBeanList();
            String sleepStr = sleepPrecisionData.getSleepLine();
            sleepPrecisionData.setSleepLine(sleepStr);
            // These are 0 and 1 unless an 0xA6 block supplied them.
            sleepPrecisionData.setLaster(rawBlocks.getLastSleep());
            sleepPrecisionData.setNext(rawBlocks.getNextSleep());

            // Called even when some blocks were missing, with those fields left unset.
            listener.onSleepDataChange(String.valueOf(day), sleepPrecisionData);

        }
    }
}
