/*
 * Builds, sends and interprets the Bluetooth packets that keep a device's text alarms in step with
 * a locally stored list. writeTextAlarm, deleteTextAlarm and readTextAlarm compute a CRC16 over
 * the encoded alarm list the device should hold afterwards, and park that list and CRC in fields.
 * handleTextAlarmResponse routes device replies by their operation byte. Acknowledgements are
 * checked against the parked CRC before the parked list is saved through TextAlarmSp. Read replies
 * and device-initiated reports are gathered across numbered packets, joined, decoded and passed to
 * the change listener. A request must come before its reply, and a second request of the same kind
 * replaces the parked list and CRC.
 */
package com.evmero.protocol.command;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseProtocol;
import com.evmero.protocol.listener.data.ITextAlarmDataListener;
import com.evmero.protocol.listener.data.ITextAlarmDataReadListener;
import com.evmero.protocol.model.datas.TextAlarmData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.TextAlarm2Setting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.DateStringParser;
import com.evmero.protocol.util.TextAlarmSp;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 文字闹钟设置
 */
public final class TextAlarmController extends BaseProtocol {

    /**
     * Charset used both to encode alarm text for sending and to decode text read back, so both
     * directions agree on the byte count written into the 0xb2 length field.
     */
    private static final String UTF_8 = "UTF-8";

    /**
     * 标识闹钟的设备地址
     */
    private String bluetoothAddress;

    /**
     * MTU大小 也是包长
     */
    private int packageLength;

    /**
     * 删除文字闹钟之后 余留的文字闹钟 本地
     */
    private List<TextAlarm2Setting> remainingAlarms = null;
    /**
     * CRC16 of remainingAlarms from the last delete request. handleTextAlarmResponse saves
     * remainingAlarms only when the device's delete acknowledgement echoes these two bytes.
     */
    private byte[] deleteCrc = null;

    /**
     * 修改，添加之后的文字闹钟
     */
    private List<TextAlarm2Setting> pendingAlarms = null;
    /**
     * CRC of pendingAlarms from the last add or modify request. handleSetResponse saves
     * pendingAlarms only when the acknowledgement carries the same two bytes.
     */
    private byte[] setCrc = null;

    /**
     * 读取文字闹钟CRC
     */
    private List<TextAlarm2Setting> readAlarms = null;
    /**
     * CRC of the list passed to readTextAlarm. If the first read reply echoes it, the device list
     * is taken as unchanged and no packets are parsed.
     */
    private byte[] readCrc = null;

    /**
     * 设备上报最后一次闹钟改变的CRC
     */
    private byte[] lastChangeCrc = new byte[2];

    /**
     * 记录针对设置 清除闹钟 读取闹钟三个操作的回调
     */
    ITextAlarmDataReadListener readListener;
    /**
     * Replaced on every handleTextAlarmResponse call; it receives the results of set, delete, read
     * and report replies handled here.
     */
    ITextAlarmDataListener changeListener;

    /**
     * 单条操作或者说是当前操作的文字闹钟
     * 暂时为了删除闹钟
     */
    private TextAlarm2Setting pendingSetting;

    /**
     * --------------------------- 缓存需要接收或发送的包-----------------------------
     */

    /**
     * 接收文字闹钟总包
     */
    private List<byte[]> receivedPackets = new ArrayList<>();

    /**
     * 标记是否接收有错误
     */
    private boolean receiveError = false;

    /**
     * 总包数据
     */
    List<TextAlarm2Setting> parsedAlarms = new ArrayList<>();

    /**
     * 读取中的包
     */
    private List<byte[]> readPackets = new ArrayList<>();

    /**
     * 替换掉对应ID的文字闹钟 返回新的文字闹钟列表
     *
     * @param setting 用于替换的文字闹钟
     * @return 新的文字闹钟
     */
    private List<TextAlarm2Setting> replaceAlarm(TextAlarm2Setting setting) {
        // The stored list for the current device is edited and returned, so the caller gets every
        // stored alarm with the one matching ID swapped in, or with the new one appended when no
        // ID matches.
        List<TextAlarm2Setting> textAlarmSetting =
                TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress);

        // 查找相同ID的文字闹钟位置
        int pos = -1;
        // The loop does not stop at a match, so if several stored alarms share the ID, the last
        // one is replaced.
        for (int i = 0; i < textAlarmSetting.size(); i++) {
            TextAlarm2Setting sd = textAlarmSetting.get(i);
            if (sd.getAlarmId() == setting.getAlarmId()) {
                pos = i;
            }
        }
        if (pos < 0) textAlarmSetting.add(setting); else textAlarmSetting.set(pos, setting);
        return textAlarmSetting;
    }

    /**
     * 构建一个总包的文字闹钟类型
     *
     * @param setting   文字闹钟
     * @param operation 操作类型
     * @return 一个总包
     */
    private byte[] buildAlarmPacket(TextAlarm2Setting setting, byte operation) {
        byte[] alarmData = encodeAlarm(setting);

        // Eight header bytes (0xb9, operation, packet count, packet number, 0xa0, 2, two CRC
        // bytes) plus the alarm body. A 2-byte text gives a 16-byte body and a 24-byte packet.
        byte[] packet = new byte[3 + 5 + alarmData.length];

        /*包头*/
        int dataIndex = 0;

        /*文字*/
        packet[dataIndex++] = (byte) 0xb9;

        /*添加 发送操作*/
        packet[dataIndex++] = operation == (byte) 0xff ? 0x02 : operation;

        /*单包：总包数1，当前包序号1*/
        packet[dataIndex++] = 0x01;
        packet[dataIndex++] = 0x01;

        /*文字闹钟*/
        packet[dataIndex++] = (byte) 0xa0;
        // Length of the CRC field after the 0xa0 tag. Device acknowledgements use length 3 (status
        // plus CRC), which isAckPacket checks.
        packet[dataIndex++] = 2;

        // The CRC covers the whole list the device should hold after the operation, not this one
        // alarm. For any operation other than 2, 0xff or 1 it stays two zero bytes.
        byte[] crc = new byte[2];
        // Add (2): the stored list plus the new alarm. This is the list saved if the device
        // confirms.
        if (operation == 2) {
            /*
             * 获取本地数据
             */
            List<TextAlarm2Setting> textAlarmSettings =
                    TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress);

            /*
             * 新增文字闹钟
             */
            textAlarmSettings.add(setting);

            /*
             * 添加操作的临时缓存列表
             */
            pendingAlarms = textAlarmSettings;

            crc = calcAlarmCrc(textAlarmSettings);

            /*
             * 添加操作的临时缓存的CRC
             */
            setCrc = crc;

            for (TextAlarm2Setting tas : pendingAlarms) {
                new StringBuilder("发送的设置闹钟：").append(tas.toString());
            }
            new StringBuilder("App下发添加闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(setCrc)));
        } else if (operation == (byte) 0xff) {
            // Modify (0xff, sent on the wire as 2): the stored list with the same-ID alarm
            // replaced. It shares pendingAlarms and setCrc with the add path because both are
            // acknowledged under operation 2.
            List<TextAlarm2Setting> settings = replaceAlarm(setting);
            crc = calcAlarmCrc(settings);

            pendingAlarms = settings;
            setCrc = crc;
            new StringBuilder("App下发修改闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(setCrc)));
        } else if (operation == 1) {
            // Delete (1): the stored list without the alarm matched by MAFlag and content. It is
            // parked in remainingAlarms and deleteCrc, so a pending set and a pending delete do
            // not overwrite each other.
            List<TextAlarm2Setting> settings = removeAlarm(setting);
            crc = calcAlarmCrc(settings);

            remainingAlarms = settings;
            deleteCrc = crc;
            new StringBuilder("App下发删除闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(deleteCrc)));
        }

        /*crc验证字符*/
        packet[dataIndex++] = crc[0];
        packet[dataIndex++] = crc[1];

        // The alarm body goes right after the CRC, at index 8.
        System.arraycopy(alarmData, 0, packet, dataIndex, alarmData.length);
        return packet;
    }

    /**
     * 从存储中删除文字闹钟 不匹配设备地址，通过mflag + content 确定被删除的文字闹钟
     *
     * @param setting 需要被删除的文字闹钟
     * @return 被删除后，存储中剩下的文字闹钟
     */
    private List<TextAlarm2Setting> removeAlarm(TextAlarm2Setting setting) {
        // Matching uses MAFlag and content rather than ID. writeTextAlarm sets MAFlag to address
        // plus "-" plus ID before this runs. If several entries match, the last is removed; if
        // none match, the list comes back unchanged.
        List<TextAlarm2Setting> list =
                TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress);

        TextAlarm2Setting remove = null;
        for (TextAlarm2Setting sd : list) {
            if (setting.getMAFlag().equals(sd.getMAFlag())
                    && setting.getContent().equals(sd.getContent())
            ) {
                remove = sd;
            }
        }
        if (remove != null) {
            new StringBuilder("移除闹钟 =").append(remove.toString());
            list.remove(remove);
        }
        return list;
    }

    /**
     * 构建每个单独的CRC验证包
     *
     * @param setting 一个文字闹钟
     * @return 返回byte数组，出现异常时返回null
     */
    private static byte[] buildCrcPacket(TextAlarm2Setting setting) {
        try {
            byte[] alarmContents = encodeAlarm(setting);
            // Per-alarm packet: 0xa0, 2, this alarm's own CRC16, then the encoded alarm. A 16-byte
            // body gives 20 bytes.
            byte[] alarmCrcPacket = new byte[2 + 2 + alarmContents.length];

            /*每个文字闹钟单独的crc 数据包*/
            int alarmIndex = 0;

            /*文字闹钟标识*/
            alarmCrcPacket[alarmIndex++] = (byte) 0xa0;
            alarmCrcPacket[alarmIndex++] = 2;

            /*crc计算*/
            short fcuCrc16 = (short) Alarm2Util.getAlarmCrc16(alarmContents);
            // The CRC is written low byte first, the same order calcAlarmCrc uses.
            alarmCrcPacket[alarmIndex++] = VpBleByteUtil.loUint16(fcuCrc16);
            alarmCrcPacket[alarmIndex++] = VpBleByteUtil.hiUint16(fcuCrc16);

            System.arraycopy(alarmContents, 0, alarmCrcPacket, alarmIndex, alarmContents.length);

            return alarmCrcPacket;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building threw, so callers get null rather than a partly filled
        // packet.
        return null;
    }

    /**
     * 对单个文字闹钟进行编码
     *
     * @param setting 需要被编码的文字闹钟
     * @return Fcu将要解析的字节数组
     */
    private static byte[] encodeAlarm(TextAlarm2Setting setting) {
        // The text is UTF-8 encoded before sizing, so lengths count bytes, not characters; a
        // Chinese character takes three bytes.
        String tvContent = setting.getContent();
        // If encoding throws, this empty array remains and the alarm is encoded with no text.
        byte[] baContent = new byte[0];
        try {
            baContent = tvContent.getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Layout: 0xa1 and a length; 0xb1 and 8; eight one-byte fields (ID, on flag, repeat bits,
        // hour, minute, year, month, day); then 0xb2, the text length and the text. "Hi" gives 2 +
        // 12 + 2 = 16 bytes.
        byte[] a1Content = new byte[2 + 12 + baContent.length];

        int dataIndex = 0;

        /*
         * tag
         */
        a1Content[dataIndex++] = (byte) 0xa1;
        // The length counts everything after the two-byte 0xa1 header, 14 for the "Hi" example.
        // parseAlarmPackets uses it to cut each alarm out of joined reply data.
        a1Content[dataIndex++] = (byte) (a1Content.length - 2);

        /*
         * 开始把数据格式化成需要发送的包格式
         */
        a1Content[dataIndex++] = (byte) 0xb1;
        // 8 is the byte count of the fixed fields that follow.
        a1Content[dataIndex++] = 8;

        /*ID*/
        a1Content[dataIndex++] = (byte) setting.getAlarmId();

        /*on or off*/
        a1Content[dataIndex++] = (byte) (setting.isOpen ? 1 : 0);

        /*
         * repeat type
         */
        a1Content[dataIndex++] = VpBleByteUtil.loUint16((short) setting.getRepeatIntStatus());

        /*
         * time alarm
         */
        a1Content[dataIndex++] = VpBleByteUtil.loUint16((short) setting.getAlarmHour());
        a1Content[dataIndex++] = VpBleByteUtil.loUint16((short) setting.getAlarmMinute());

        /*
         * days alarm
         */
        int year, month, day;
        year = month = day = 0;

        // 如果不是重复 并且有设置闹钟日期
        String unRepeatDate = setting.getUnRepeatDate();
        // A date is sent only for a non-repeating alarm with a real date. Every other case sends
        // year, month and day as zero, which decodeAlarm turns back into "0000-00-00".
        if (setting.getRepeatIntStatus() == 0
                && !unRepeatDate.equals("0000-00-00")) {

            TimeData timeData = DateStringParser.parseDate(unRepeatDate);

            year = timeData.getYear();
            // The year goes out as an offset from 2000, so 2024 becomes 24; decodeAlarm adds 2000
            // back.
            if (year > 2000) {
                year -= 2000;
            }
            month = timeData.getMonth();
            day = timeData.getDay();
        }
        a1Content[dataIndex++] = VpBleByteUtil.loUint16((short) year);
        a1Content[dataIndex++] = VpBleByteUtil.loUint16((short) month);
        a1Content[dataIndex++] = VpBleByteUtil.loUint16((short) day);

        /*
         * tvContent
         */
        a1Content[dataIndex++] = (byte) 0xb2;
        // A single length byte sits before the text bytes.
        a1Content[dataIndex++] = (byte) baContent.length;
        System.arraycopy(baContent, 0, a1Content, dataIndex, baContent.length);
        return a1Content;
    }

    /**
     * 合并多个包数据
     *
     * @param packets 多个待合并的包
     * @return 合并后的包数据 除去包头4个字节
     */
    private static byte[] joinPackets(List<byte[]> packets) {
        // An empty list gives null, which parseAlarmPackets treats as no data.
        if (packets.size() <= 0) return null;

        // 移除每个数据包的包头4个字节
        List<byte[]> contents = new ArrayList<>();
        int contentLength = 0;
        for (byte[] bytes : packets) {
            // 去除包头: 4个字节
            int toRemove = 4;
            // Each packet loses its 4-byte header (0xb9, operation, total, number). Packets of 4
            // bytes or fewer add nothing.
            byte[] sub = new byte[Math.max(bytes.length - toRemove, 0)];
            if (sub.length > 0) {
                System.arraycopy(bytes, toRemove, sub, 0, sub.length);
            }
            contents.add(sub);
            contentLength += sub.length;// 去除包头后的总长度 用于合并计数的总长度
        }

        /*合并数据*/
        byte[] contentData = new byte[contentLength];
        int contentIndex = 0;
        // The offset advances by the previous chunk's length, so chunks are laid back to back in
        // the order received.
        for (int i = 0; i < contents.size(); i++) {
            byte[] data = contents.get(i);
            if (i > 0) {
                byte[] lastData = contents.get(i - 1);
                contentIndex += lastData.length;
            }
            System.arraycopy(data, 0, contentData, contentIndex, data.length);
        }
        return contentData;
    }

    /**
     * 计算文字闹钟列表CRC16
     *
     * @param settings 将要被计算的文字闹钟
     * @return 返回byte[2]
     */
    private static byte[] calcAlarmCrc(List<TextAlarm2Setting> settings) {
        // Encodes each alarm exactly as it is sent, concatenates the bodies in list order and
        // returns their CRC16 low byte first. The same alarms in a different order therefore give
        // a different CRC.
        byte[] result = new byte[2];
        // cache
        List<byte[]> encodedAlarms = new ArrayList<>();

        // calculate length
        int a2AlarmContentsLength = 0;
        for (int i = 0; i < settings.size(); i++) {
            TextAlarm2Setting setting = settings.get(i);
            byte[] a1Content = encodeAlarm(setting);
            new StringBuilder("ID = ").append(setting.getAlarmId())
                    .append(" size = ").append(a1Content.length)
                    .append(" => a1Content：").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(a1Content)));

            a2AlarmContentsLength += a1Content.length;
            encodedAlarms.add(a1Content);
        }

        // add to new array
        byte[] allContents = new byte[a2AlarmContentsLength];
        int pos = 0;
        // The same back-to-back layout as joinPackets: pos grows by the previous alarm's length.
        for (int i = 0; i < encodedAlarms.size(); i++) {
            int preDataLength = 0;
            byte[] bytes = encodedAlarms.get(i);
            if (i != 0) {
                preDataLength = encodedAlarms.get(i - 1).length;
            }
            pos += preDataLength;
            System.arraycopy(bytes, 0, allContents, pos, bytes.length);
        }

        new StringBuilder(" data.size = ")
                .append(a2AlarmContentsLength)
                .append("计算CRC的内容：")
                .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(allContents)));

        // 计算crc
        short fcuCrc16 = (short) Alarm2Util.getAlarmCrc16(allContents);
        // Low byte first, then high byte, matching the byte order in request packets and in the
        // device's echoed CRC.
        result[0] = VpBleByteUtil.loUint16(fcuCrc16);
        result[1] = VpBleByteUtil.hiUint16(fcuCrc16);
        return result;
    }

    /**
     * 设备上报文字闹钟改变的回调
     *
     * @param response 来自FCU的回调数据
     */
    private void handleAlarmReport(byte[] response) {

        // 是否为总包中的第一包
        boolean isFirstPackage = false;

        // Byte 2 is the total packet count and byte 3 is this packet's number, counting from 1. A
        // single-packet report is both first and last.
        if (response[3] == 1) {
            isFirstPackage = true;
        }

        // 是否为总包中的最后一包
        boolean isLastPackage = false;
        if (response[3] == response[2]) {
            isLastPackage = true;
        }

        if (isFirstPackage) {
            // A new first packet discards any earlier unfinished report.
            receivedPackets.clear();// clear data
            receiveError = false;

            // record Crc
            if (response.length > 8) {
                // Bytes 7 and 8 of the first packet hold the device's list CRC after the change.
                lastChangeCrc[0] = response[7];
                lastChangeCrc[1] = response[8];
            }

            // 设备返回的状态不为1时 标记接收错误
            if (response.length <= 8 || response[6] != 1) {
                // Byte 6 is the status. A short packet or a status other than 1 marks the whole
                // report as failed and sends UNKONW once. Later packets are still collected but
                // never parsed.
                receiveError = true;
                if (changeListener != null) changeListener.onAlarmDataChangeListListener(
                        new TextAlarmData(EMultiAlarmOprate.UNKONW, null));
            }
        }
        // The first packet is kept too, because parseAlarmPackets skips the 0xa0 status block
        // itself after joinPackets strips the headers.
        receivedPackets.add(response);

        if (isLastPackage) {// 最后一包
            if (!receiveError) {
                // 开始解析
                parseAlarmPackets(joinPackets(receivedPackets));
                // Only a report with exactly one alarm updates storage, and only its on/off state
                // is copied onto stored alarms with the same ID. Zero or several alarms give
                // ALARM_REPORT_DATE_ERROR.
                if (parsedAlarms.size() == 1) {
                    TextAlarm2Setting setting = parsedAlarms.get(0);

                    // 取出缓存中存放的所有闹钟 更新它即可
                    List<TextAlarm2Setting> textAlarmSettings = TextAlarmSp
                            .getInstance(mContext)
                            .getTextAlarmSetting(bluetoothAddress);

                    for (TextAlarm2Setting temp : textAlarmSettings) {
                        if (temp.getAlarmId() == setting.getAlarmId()) {
                            new StringBuilder("更新闹钟状态：Alarm(").append(temp.getMAFlag()).append(")")
                                    .append(" state:").append(temp.isOpen).append(" to ").append(setting.isOpen);
                            temp.setOpen(setting.isOpen);
                        }
                    }
                    // The whole list is saved back, including the alarms whose state did not
                    // change.
                    TextAlarmSp.getInstance(mContext).saveTextAlarmList(textAlarmSettings);

                    if (changeListener != null) {
                        changeListener.onAlarmDataChangeListListener(
                                new TextAlarmData(EMultiAlarmOprate.ALARM_REPORT, parsedAlarms));
                    }
                } else {
                    if (changeListener != null) changeListener
                            .onAlarmDataChangeListListener(
                                    new TextAlarmData(EMultiAlarmOprate.ALARM_REPORT_DATE_ERROR, null));
                }
            }
        }
    }

    /**
     * 解析来自FCU反馈的数据
     *
     * @param fromFcu 反馈的数据
     */
    private void parseAlarmPackets(byte[] fromFcu) {
        // parsedAlarms is shared with the read path, so each parse starts from an empty list.
        parsedAlarms.clear();
        if (fromFcu != null && fromFcu.length > 1) {
            // After the headers are removed, the data starts with 0xa0, a length and its value.
            // For 0xa0 03 status crcLo crcHi, position = 3 + 2 = 5, the first 0xa1 tag.
            int position = (fromFcu[1] & 0xff) + 2; // 跳过总CRC段：标识、长度和CRC内容
            // Parsing stops at the first byte that is not 0xa1, or at the end of the data.
            while (position < fromFcu.length && fromFcu[position] == (byte) 0xa1) {

                /*
                 * a1-content
                 */
                position++;
                if (position >= fromFcu.length) break;
                int alarmData_length = fromFcu[position] & 0xff;
                position++;
                // A length running past the data ends parsing, keeping the alarms decoded so far.
                if (alarmData_length > fromFcu.length - position) break;
                byte[] alarmData_value = new byte[alarmData_length];
                System.arraycopy(
                        fromFcu, position, alarmData_value, 0, alarmData_length);
                position += alarmData_length;

                TextAlarm2Setting setting = decodeAlarm(alarmData_value);
                // A body that decodeAlarm rejects is skipped, and parsing goes on with the next.
                if (setting == null) continue;
                new StringBuilder("从设备读文字闹钟 ： ").append(setting.toString());
                parsedAlarms.add(setting);
            }
        }
    }

    /**
     * 将一个文字闹钟转文Alarm2Setting类
     *
     * @param dataValue 文字闹钟byte 数组
     * @return 返回Alarm2Setting
     */
    private TextAlarm2Setting decodeAlarm(byte[] dataValue) {
        TextAlarm2Setting setting = null;
        // Needs at least 10 bytes starting with 0xb1. pos 2 skips the tag and its length byte,
        // then the eight fixed fields are read in the order encodeAlarm writes them.
        if (dataValue.length > 9 && dataValue[0] == (byte) 0xb1) {
            int pos = 2;
            String content = "";
            byte alarmId = dataValue[pos++];
            boolean isOpen = dataValue[pos++] != 0;
            byte repeatType = dataValue[pos++];
            byte alarmHour = dataValue[pos++];
            byte alarmMinute = dataValue[pos++];

            // The signed byte plus 2000: 24 gives 2024. A 0 gives 2000, which with a zero month
            // and day becomes "0000-00-00" below.
            int year = dataValue[pos++] + 2000;
            byte month = dataValue[pos++];
            byte day = dataValue[pos++];

            // Text is read only when a 0xb2 tag and its length byte fit and the declared length
            // fits in the rest; otherwise the content stays empty.
            if (pos < dataValue.length - 1 && dataValue[pos++] == (byte) 0xb2) {
                int length_tvContent = dataValue[pos++] & 0xff;
                if (length_tvContent <= dataValue.length - pos) {
                    byte[] bf_tvContent = new byte[length_tvContent];
                    System.arraycopy(dataValue, pos, bf_tvContent, 0, bf_tvContent.length);
                    try {
                        content = new String(bf_tvContent, UTF_8);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            setting = new TextAlarm2Setting();
            setting.setBluetoothAddress(bluetoothAddress);
            setting.setContent(content);
            setting.setAlarmHour(alarmHour);
            setting.setAlarmMinute(alarmMinute);
            setting.setAlarmId(alarmId);
            setting.setOpen(isOpen);
            // MAFlag gets the same address-dash-ID form that writeTextAlarm sets, so removeAlarm
            // can match read-back alarms against locally built ones.
            setting.setMAFlag(bluetoothAddress + "-" + alarmId);

            String bString = "0000000";
            // The repeat byte becomes its low 7 bits as a zero-padded string; for example, 5 gives
            // "101", then "0000000101".substring(3) = "0000101".
            if (repeatType <= 0x007f) {
                String substring = Integer.toBinaryString(repeatType);
                bString = ("0000000" + substring).substring(substring.length());
            }
            setting.setRepeatStatus(bString);

            String strYear = String.valueOf(year);
            String strMonth = String.valueOf(month);
            String strDay = String.valueOf(day);
            // A month or day below 10 gets a leading zero, so 2024, 3, 7 gives "2024-03-07".
            String dateString = strYear + "-" + (month < 10 ? "0" + month : strMonth) + "-" + (day < 10 ? "0" + day : strDay);
            setting.setUnRepeatDate(year == 2000 && month == 0 && day == 0 ? "0000-00-00" : dateString);
        }
        return setting;
    }

    /**
     * 比较字节数组
     *
     * @param data 待判定的数组
     * @return 如果是设置，删除，修改类型的包返回true
     */
    private static boolean isAckPacket(byte[] data) {
        // Acknowledgement shape: at least 9 bytes, with 0xa0 at index 4 and length 3 at index 5.
        // That puts the status at 6 and the CRC at 7 and 8.
        return data.length > 8 && !(data[4] != (byte) 0xa0 || data[5] != 0x03);
    }

    /**
     * 删除文字闹钟
     */
    @Override
    public final void deleteTextAlarm(BluetoothClient client, String remoteAddress, BleWriteResponse bleWriteResponse, TextAlarm2Setting setAlarm) {
        super.deleteTextAlarm(client, remoteAddress, bleWriteResponse, setAlarm);
        // Remembered so its ID can be removed from storage once the device confirms. Operation 1
        // below builds the delete packet and parks the remaining list.
        pendingSetting = setAlarm;
        writeTextAlarm(client, remoteAddress, bleWriteResponse, setAlarm, (byte) 1);
    }

    @Override
    public final void writeTextAlarm(BluetoothClient client, String remoteAddress, BleWriteResponse bleWriteResponse, TextAlarm2Setting setAlarm, byte op) {
        super.writeTextAlarm(client, remoteAddress, bleWriteResponse, setAlarm, op);
        // The address is kept for storage lookups, and MAFlag is rebuilt before packet building
        // because removeAlarm matches on it.
        bluetoothAddress = remoteAddress;
        setAlarm.setBluetoothAddress(remoteAddress);
        setAlarm.setMAFlag(remoteAddress + "-" + setAlarm.getAlarmId());
        new StringBuilder("----- MTU = ").append(VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue());

        // The packet length follows the stored MTU value; a stored -1 falls back to 20.
        this.packageLength = VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue();

        if (packageLength == -1) packageLength = 20;

        // At 82 or more, the whole packet from buildAlarmPacket goes out in one write, whatever
        // its length.
        if (packageLength >= 82) {// 一包发送
            new StringBuilder("文字闹钟-一包发送 packageLength = ").append(packageLength);
            byte[] sendPacket = buildAlarmPacket(setAlarm, op);
            send(sendPacket, client, remoteAddress, bleWriteResponse);
        } else {// 分包发送
            // The split path still calls buildAlarmPacket. That call parks the expected list and
            // CRC for the acknowledgement, and its length sets the packet count; the bytes sent
            // come from buildCrcPacket.
            new StringBuilder("文字闹钟-分包发送 packageLength = ").append(packageLength);

            // 带crc的总包
            byte[] crcSendPacket = buildAlarmPacket(setAlarm, op);
            new StringBuilder("文字闹钟内容 data Length = ")
                    .append(crcSendPacket.length)
                    .append(" - - ")
                    .append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(crcSendPacket)));

            // Ceiling of (total length − 4) / (packet length − 4), since every packet repeats only
            // the 4-byte header. A 24-byte build with 20-byte packets gives 20 / 16, so 2 packets.
            int packageCount = (crcSendPacket.length - 4)
                    / (packageLength
                    - 4) + ((crcSendPacket.length - 4)
                    % (packageLength - 4) == 0 ? 0 : 1);

            // 仅仅闹钟的CRC包
            byte[] crcPacket = buildCrcPacket(setAlarm);
            // Each packet is a full packageLength array, and bytes after the copied data stay
            // zero. With a 20-byte source and 20-byte packets, packet 1 copies offset 0 for 16
            // bytes and packet 2 copies offset 16 for 4 bytes.
            for (int alm = 0; alm < packageCount; alm++) {
                byte[] sendPacket = new byte[packageLength];
                int pack_index = 0;
                sendPacket[pack_index++] = (byte) 0xb9;
                sendPacket[pack_index++] = op == (byte) 0xff ? 0x02 : op;
                sendPacket[pack_index++] = (byte) packageCount;
                sendPacket[pack_index++] = (byte) (alm + 1);

                // 源数据下标 = 包序号 * 每包内容长度(包长-4) 千万注意不能跟包序号乘以包长
                // 下面copy的长度也一样
                System.arraycopy(
                        crcPacket,
                        alm * (sendPacket.length - 4),
                        sendPacket,
                        pack_index,
                        crcPacket.length - (alm * (sendPacket.length - 4)) > sendPacket.length - 4 ? sendPacket.length - 4
                                : crcPacket.length - (alm * (sendPacket.length - 4)));

                new StringBuilder("文字闹钟-发送  => ").append((alm + 1)).append("/").append(packageCount);
                send(sendPacket, client, remoteAddress, bleWriteResponse);
            }
        }
    }

    @Override
    public final void readTextAlarm(BluetoothClient client, String remoteAddress, BleWriteResponse bleWriteResponse, List<TextAlarm2Setting> list, ITextAlarmDataReadListener onTextAlarmDataReadListener) {
        super.readTextAlarm(client, remoteAddress, bleWriteResponse, list, onTextAlarmDataReadListener);
        this.bluetoothAddress = remoteAddress;
        readListener = onTextAlarmDataReadListener;
        // Kept so the listener can be given the caller's own list when the device echoes the same
        // CRC.
        readAlarms = list;

        // Fixed 20-byte request. Bytes 2 and 3 (packet count and number) and every byte after the
        // CRC stay zero.
        byte[] readTextAlarm = new byte[20];
        int pos = 0;
        readTextAlarm[pos++] = (byte) 0xb9;
        readTextAlarm[pos++] = 0x03;
        pos += 2; // 总包数与包序号留空

        // CRC of the caller's list; the reply handler compares it with the CRC the device echoes.
        byte[] crc = calcAlarmCrc(list);
        new StringBuilder("App下发读取闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(crc)));
        readCrc = crc;

        readTextAlarm[pos++] = (byte) 0xa0;
        readTextAlarm[pos++] = 0x02;

        readTextAlarm[pos++] = crc[0];
        readTextAlarm[pos] = crc[1];

        send(readTextAlarm, client, remoteAddress, bleWriteResponse);
    }

    public final void handleTextAlarmResponse(String remoteAddress, ITextAlarmDataListener onTextAlarmDataCRUDChangeListListener, byte[] value) {
        // The listener and address are replaced on every call, before the length check.
        changeListener = onTextAlarmDataCRUDChangeListListener;
        bluetoothAddress = remoteAddress;
        // Fewer than 4 bytes cannot hold the operation, total and number bytes read below.
        if (value == null || value.length < 4) return;
        byte opt = value[1];
        if (opt == (byte) 0x01) {  // delete 在删除闹钟后 设备会返回一个删除后的CRC验证
            if (!isAckPacket(value)) return;

            // Status byte: 0 is a refusal, and 1 with a matching CRC is success. Anything else is
            // reported as CLEAR_FAIL.
            byte op = value[6];
            new StringBuilder("App收到删除闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{value[7], value[8]})));
            if (op == 0) {
                if (changeListener != null)
                    changeListener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_FAIL, TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress)));
            } else {
                // Success needs the echoed CRC to equal deleteCrc, that is, the device now holds
                // the list parked in remainingAlarms.
                if (op == 1 && deleteCrc != null && value[7] == deleteCrc[0] && value[8] == deleteCrc[1]) {

                    /*
                     * 删除成功：
                     * 删除后保存一个本次删除成功之后的文字闹钟列表
                     */
                    //------------------------------删除本地的文字闹钟数据-----------------------------
                    if (pendingSetting != null) {
                        // The ID-based delete runs before the remaining list is saved.
                        // pendingSetting is then cleared so a repeated acknowledgement deletes
                        // nothing more.
                        TextAlarmSp.getInstance(mContext).deleteAlarmId(bluetoothAddress, pendingSetting.getAlarmId());
                        new StringBuilder("删除本地的闹钟数据：").append(pendingSetting.toString());

                        pendingSetting = null;
                    }
                    //------------------------------删除本地的文字闹钟数据-----------------------------
                    TextAlarmSp.getInstance(mContext).saveTextAlarmList(remainingAlarms);
                    if (changeListener != null) changeListener.onAlarmDataChangeListListener(
                            new TextAlarmData(EMultiAlarmOprate.CLEAR_SUCCESS, remainingAlarms));
                } else {
                    if (changeListener != null)
                        changeListener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.CLEAR_FAIL, TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress)));
                }
            }
        } else if (opt == (byte) 0x02) {// 设置文闹
            handleSetResponse(value);
        } else if (opt == (byte) 0x03) {// 读取文闹
            // A packet numbered 1 starts a new read: earlier packets and parsed results are
            // dropped.
            int totalNumber = value[2];
            int currentNumber = value[3];
            if (currentNumber == 1) {
                if (!readPackets.isEmpty()) readPackets.clear();
                parsedAlarms.clear();
            }
            readPackets.add(value);
            if (value[3] == 1) {
                if (isAckPacket(value)) {
                    new StringBuilder("App收到读取闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{value[7], value[8]})));
                    // A first packet echoing readCrc means the device list matches the caller's,
                    // and nothing is parsed. Two zero CRC bytes are reported as READ_SUCCESS_NULL;
                    // any other match returns readAlarms.
                    if (readCrc != null && readCrc[0] == value[7] && readCrc[1] == value[8]) {
                        if (changeListener == null) return;

                        final TextAlarmData toSend;
                        if (value[7] == 0 && value[8] == 0) {// 空
                            toSend = new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_NULL, null);
                        } else {// CRC一致
                            toSend = new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_SAME_CRC, readAlarms);
                        }
                        changeListener.onAlarmDataChangeListListener(toSend);
                        return;
                    }
                } else {// nack
                    // A first packet that is not an acknowledgement reports READ_FAIL but is still
                    // collected.
                    if (changeListener != null)
                        changeListener.onAlarmDataChangeListListener(
                                new TextAlarmData(EMultiAlarmOprate.READ_FAIL, null));
                }
            }
            // On the last packet, if at least one alarm decodes, the joined data replaces every
            // stored alarm for this device.
            if (totalNumber == currentNumber) {// 总包收完
                byte[] data = joinPackets(readPackets);

                parseAlarmPackets(data);

                if (parsedAlarms.size() > 0) {
                    // 单独保存
                    TextAlarmSp.getInstance(mContext).deleteAllAlarmMac(bluetoothAddress);
                    TextAlarmSp.getInstance(mContext).saveTextAlarmList(parsedAlarms);
                    if (changeListener != null) changeListener.onAlarmDataChangeListListener(
                            new TextAlarmData(EMultiAlarmOprate.READ_SUCCESS_SAVE, parsedAlarms));
                } else {
                    // 数据为空或CRC两字节均不为0时 回调读取失败
                    if (changeListener != null && (data == null || data.length < 5 || data[3] != 0 && data[4] != 0)) {
                        // With no alarm decoded, READ_FAIL is sent only when the data is shorter
                        // than 5 bytes or both CRC bytes (joined offsets 3 and 4) are nonzero.
                        changeListener.onAlarmDataChangeListListener(new TextAlarmData(EMultiAlarmOprate.READ_FAIL, null));
                    }
                }
            }
        } else if (opt == (byte) 0x04) {// 上报文闹 response to receive
            /*
             * 开始解析
             */
            handleAlarmReport(value);
        }
    }

    /**
     * 对FCU回复监听函数 用于判定是否设置文字闹钟成功
     *
     * @param response 来自FCU的回调数据
     */
    private void handleSetResponse(byte[] response) {
        // A reply that is not an acknowledgement is ignored, with no callback.
        if (!isAckPacket(response)) return;

        byte result = response[6];

        new StringBuilder("App收到设置闹钟的Crc = ").append(Arrays.toString(VpBleByteUtil.byte2HexToStrArr(new byte[]{response[7], response[8]})));
        // Status 0 is a refusal, and the listener gets the unchanged stored list.
        if (result == 0) {

            /*
             * 设置文字闹钟之前的CRC可能不匹配 FCU返回0
             */
            if (changeListener != null) changeListener.onAlarmDataChangeListListener(
                    new TextAlarmData(EMultiAlarmOprate.SETTING_FAIL, TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress))
            );
        } else {
            // pendingAlarms is saved only when the status is 1 and the echoed CRC equals setCrc.
            if (result == 1 && setCrc != null && response[7] == setCrc[0] && response[8] == setCrc[1]) {

                /*
                 * 设置成功，保存到本地
                 */
                TextAlarmSp.getInstance(mContext).saveTextAlarmList(pendingAlarms);
                for (TextAlarm2Setting tas : pendingAlarms) {
                    new StringBuilder("设置成功保存闹钟：").append(tas.toString());
                }
                if (changeListener != null) changeListener.onAlarmDataChangeListListener(
                        new TextAlarmData(EMultiAlarmOprate.SETTING_SUCCESS, pendingAlarms));
            } else {

                /*
                 * 设置失败，crc不匹配，提示用户重新读取
                 */
                if (changeListener != null) changeListener.onAlarmDataChangeListListener(
                        new TextAlarmData(EMultiAlarmOprate.SETTING_FAIL, TextAlarmSp.getInstance(mContext).getTextAlarmSetting(bluetoothAddress)));
            }
        }
    }
}
