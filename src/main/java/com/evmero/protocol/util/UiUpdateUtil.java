/*
 * Moves a UI file (custom or server watch faces, aGPS data or G15 images) to a connected device
 * through VPOperateManager, as one process-wide singleton. The info-reading methods ask the device
 * for its current data of each kind, and startSetUiStream needs the matching uiData field to be
 * set already. It then reads and pads the file, computes its CRC, checks it against the device's
 * info and starts with a battery read. The package-level static helpers each issue a single device
 * command for a given instance, using the shared writeResponseListener or a new callback object.
 * All transfer state lives in instance fields and is reset at each start, so only one transfer can
 * be tracked at a time.
 */
package com.evmero.protocol.util;

import android.content.Context;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.data.IUIBaseInfoFormAGPSListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormCustomListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormG15ImgListener;
import com.evmero.protocol.listener.data.IUIBaseInfoFormServerListener;
import com.evmero.protocol.listener.data.IUiUpdateListener;
import com.evmero.protocol.model.datas.UICustomSetData;
import com.evmero.protocol.model.datas.UIDataAGPS;
import com.evmero.protocol.model.datas.UIDataCustom;
import com.evmero.protocol.model.datas.UIDataG15Img;
import com.evmero.protocol.model.datas.UIDataServer;
import com.evmero.protocol.model.enums.EUIFromType;
import com.evmero.protocol.model.enums.EUiUpdateError;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UiUpdateUtil {
    /**
     * Set once by init and passed to every VPOperateManager call, so init must come before any
     * command.
     */
    Context mContext;

    private String TAG = "UiUpdateUtil";

    /**
     * init copies this from stored preferences, unless the stored value is -1; in that case it
     * requests an MTU of 247 and leaves this field unchanged.
     */
    int mtuValue = 0;

//    UI 整个文件字节数组
    byte[] fileBytes;
    /**
     * Length after padding; it is copied into the info object of the chosen type before the
     * transfer starts.
     */
    long fileLength;
    /**
     * Reset to 0 by startSetUiStream and by resetSentBlockCount.
     */
    int sentBlockCount = 0;
    /**
     * CRC16 of the padded file from Alarm2Util.getAlarmCrc16, compared with the device's CRC
     * before upload and sent by checkUiCrc; it is 0 until a start computes it.
     */
    int fileCrc = 0;
    /**
     * Supplies the blocks and their count to sendUiBlock, which dereferences it without a check,
     * so it must be set before any block is sent.
     */
    UiBlockSource uiBlockSource;
    int pendingBlockCount;




    //    ui传输监听
    IUiUpdateListener uiUpdateListener;


    /**
     * Device info for each transfer type; startSetUiStream fails with NEED_READ_BASE_INFO while
     * the matching field is null.
     */
    UIDataAGPS uiDataAgps;
    UIDataServer uiDataServer;
    UIDataCustom uiDataCustom;
    UIDataG15Img uiDataG15QrCode;
    UIDataG15Img uiDataG15Profile;
    UIDataG15Img uiDataG15Theme1;
    UIDataG15Img uiDataG15Theme2;

    /**
     * Both counters are reset to 0 at each startSetUiStream.
     */
    int retryCount = 0;
    int errorCount = 0;


    /**
     * One response handler, holding a back-reference to this instance, shared by most device
     * commands issued here.
     */
    IBleWriteResponse writeResponseListener = new BleWriteResponseHandler(this);


    private UiUpdateUtil() {

    }

    private static volatile UiUpdateUtil instance;


    /**
     * Double-checked locking on the volatile field gives one instance per process; it has no
     * context until init runs.
     */
    public static UiUpdateUtil getInstance() {

        if (instance == null) {
            synchronized (UiUpdateUtil.class) {
                if (instance == null) {
                    instance = new UiUpdateUtil();
                }
            }
        }
        return instance;
    }


    static void startClearUi(UiUpdateUtil util, int value, long length) {
        // Forwards value and length unchanged to startClearUi with the shared write listener.
        VPOperateManager.getMangerInstance(util.mContext).startClearUi(util.writeResponseListener, value, length);
    }

    static void startUiUpdate(UiUpdateUtil util, boolean flag) {
        VPOperateManager.getMangerInstance(util.mContext).startUiUpdate(util.writeResponseListener, flag);
    }

    /**
     * 发送第index块UI数据，全部发送完后结束传输
     */
    static void sendUiBlock(UiUpdateUtil util, int index) {
        // When index is below the block count, reports progress first and then sends that one
        // block; otherwise it ends the update with endUiUpdate. Each call sends at most one block,
        // so the next block needs another call with index + 1. Example: index 4 of 10 blocks
        // reports 5 of 10 and 50 percent, while index 10 ends the transfer.
        byte[] block = util.uiBlockSource.getBlock(index);
        int blockCount = util.uiBlockSource.getBlockCount();
        if (index < blockCount) {
            new StringBuilder("发送UI块:").append(index).append("/").append(blockCount);
            int sentCount = index + 1;
            // The percentage is computed in float and truncated: 1 of 3 blocks gives 33.33 and
            // reports 33.
            util.uiUpdateListener.onUiUpdateProgress(sentCount, blockCount, (int) (sentCount * 100.0F / blockCount));
            VPOperateManager.getMangerInstance(util.mContext).sendUiData(new UiDataSendCallback(util), block);
            return;
        }
        VPOperateManager.getMangerInstance(util.mContext).endUiUpdate(util.writeResponseListener);
    }

    /**
     * Always returns 0, the new count.
     */
    static int resetSentBlockCount(UiUpdateUtil util) {
        util.sentBlockCount = 0;
        return 0;
    }

    static void enterAgpsUpdateMode(UiUpdateUtil util, int value) {
        // uiDataAgps must be non-null here, since toString is called on it before the command;
        // each enter-mode helper below has the same requirement on its own field.
        new StringBuilder("agps:").append(util.uiDataAgps.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeAGPS(util.writeResponseListener, util.uiDataAgps, value, new AgpsUpdateModeCallback(util));
    }

    static void checkUiCrc(UiUpdateUtil util) {
        // Sends fileCrc as it stands, so it only carries the file's CRC after startSetUiStream has
        // computed it.
        VPOperateManager.getMangerInstance(util.mContext).checkUiCrc(util.writeResponseListener, util.fileCrc);
    }

    static void enterCustomUpdateMode(UiUpdateUtil util) {
        // Passes the custom info read earlier to the device, with a new CustomUpdateModeCallback
        // holding this instance.
        new StringBuilder("mUiDataCustom:").append(util.uiDataCustom.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeCustom(util.writeResponseListener, util.uiDataCustom, new CustomUpdateModeCallback(util));
    }

    static void enterServerUpdateMode(UiUpdateUtil util) {
        // Passes the server info read earlier to the device, with a new ServerUpdateModeCallback
        // holding this instance.
        new StringBuilder("mUiDataServer:").append(util.uiDataServer.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeServer(util.writeResponseListener, util.uiDataServer, new ServerUpdateModeCallback(util));
    }

    static void enterG15QrCodeUpdateMode(UiUpdateUtil util) {
        // Each G15 helper sends its own info field with a matching callback, one per image kind:
        // QR code, profile, theme 1 and theme 2.
        new StringBuilder("mUIDataG15Img-[appDownloadQRCode]:").append(util.uiDataG15QrCode.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeG15ImgAppDownloadQRCode(util.writeResponseListener, util.uiDataG15QrCode,
                        new G15QrCodeUpdateModeCallback(util));
    }

    static void enterG15ProfileUpdateMode(UiUpdateUtil util) {
        new StringBuilder("mUIDataG15Img-[Profile]:").append(util.uiDataG15Profile.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeG15ImgProfile(util.writeResponseListener, util.uiDataG15Profile,
                        new G15ProfileUpdateModeCallback(util));
    }

    static void enterG15Theme1UpdateMode(UiUpdateUtil util) {
        new StringBuilder("mUIDataG15Img-[Theme-1]:").append(util.uiDataG15Theme1.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeG15ImgTheme1(util.writeResponseListener, util.uiDataG15Theme1,
                        new G15Theme1UpdateModeCallback(util));
    }

    static void enterG15Theme2UpdateMode(UiUpdateUtil util) {
        new StringBuilder("mUIDataG15Img-[Theme-2]:").append(util.uiDataG15Theme2.toString());
        VPOperateManager.getMangerInstance(util.mContext)
                .makeDeviceIntoUpdateModeG15ImgTheme2(util.writeResponseListener, util.uiDataG15Theme2,
                        new G15Theme2UpdateModeCallback(util));
    }


    public void init(Context context) {
        // Runs only once: later calls, even with another context, do nothing because mContext is
        // already set. It also registers UiDataNotifyListener so device notifications reach this
        // instance.
        if (mContext == null) {
            mContext = context.getApplicationContext();
            int mtu = VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue();



            // On a stored value of -1 an MTU change is requested instead of copying the value.
            if (mtu == -1) {
                getOneUiBlockCanSendLength();
            } else {
                mtuValue = VpSpGetUtil.getVpSpVariInstance(mContext).getMtuValue();
            }


            UiDataNotifyListener uiDataNotifyListener = new UiDataNotifyListener(this);
            VPOperateManager.getMangerInstance(mContext).setOnUIDataNotify(uiDataNotifyListener);
            new StringBuilder().append("Mtu协商值:").append(mtuValue);

        }
    }


    /**
     * 获取一个ui可发送数据块的总长度
     */
    public void getOneUiBlockCanSendLength() {

        // Requests an MTU of 247; the outcome goes to MtuChangeCallback, which holds this
        // instance.
        VPOperateManager.getMangerInstance(mContext)
                .changeMTU(247, new MtuChangeCallback(this));
    }

    /**
     * 读取服务器ui信息
     */

    public void getServerWatchUiInfo(final IUIBaseInfoFormServerListener listener) {

        // Each info-reading method sends the same readWatchUiInfo command with a different
        // EUIFromType, and a callback that wraps the caller's listener with this instance.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.SERVER,
                        new ServerWatchUiInfoCallback(this, listener)
                );
    }

    /**
     * 获取G15表盘图案片
     * @param listener
     */
    public void getG15ImgTheme1Info(final IUIBaseInfoFormG15ImgListener listener) {

        // Reads the device's theme 1 image info as G15_IMG_THEME_1.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.G15_IMG_THEME_1,
                        new G15Theme1WatchUiInfoCallback(this, listener)
                );
    }

    /**
     * 获取G15表盘图案片
     * @param listener
     */
    public void getG15ImgTheme2Info(final IUIBaseInfoFormG15ImgListener listener) {

        // Reads the device's theme 2 image info as G15_IMG_THEME_2.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.G15_IMG_THEME_2,
                        new G15Theme2InfoCallback(this, listener)
                );
    }

    /**
     * 获取G15app下载二维码信息
     * @param listener
     */
    public void getG15ImgAppDownloadQRCode(final IUIBaseInfoFormG15ImgListener listener){
        // Reads the device's app download QR code info as G15_IMG_QR_CODE_APP_DOWNLOAD.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.G15_IMG_QR_CODE_APP_DOWNLOAD,
                        new G15QrCodeWatchUiInfoCallback(this, listener)
                );
    }
    /**
     * 获取G15 个人资料数据
     * @param listener
     */
    public void getG15ImgProfileInfo(final IUIBaseInfoFormG15ImgListener listener) {

        // Reads the device's profile image info as G15_IMG_PROFILE.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.G15_IMG_PROFILE,
                        new G15ProfileWatchUiInfoCallback(this, listener)
                );
    }


    /**
     * 读取aGPS ui信息
     */

    public void getAGPSWacthUiInfo(final IUIBaseInfoFormAGPSListener listener) {

        // Reads the device's aGPS info as A_GPS.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.A_GPS,
                        new AgpsWatchUiInfoCallback(this, listener)
                );
    }


    /**
     * 读取自定义ui信息
     */

    public void getCustomWatchUiInfo(final IUIBaseInfoFormCustomListener listener) {
        // Reads the device's custom face info as CUSTOM.
        VPOperateManager.getMangerInstance(mContext)
                .readWatchUiInfo(writeResponseListener,
                        EUIFromType.CUSTOM,
                        new CustomWatchUiInfoCallback(this, listener)
                );
    }


    /**
     * True only when the stored big-transfer type is 2 and the stored server UI count is above 0;
     * both values come from preferences, not from a fresh device query.
     */
    public boolean isSupportChangeServerUi() {
        int bigTransType = VpSpGetUtil.getVpSpVariInstance(mContext).getBigTranType();

        int currentDeviceMaxSupportServerUiCount = VpSpGetUtil.getVpSpVariInstance(mContext).getWatchuiServer();
        if (bigTransType == 2 && currentDeviceMaxSupportServerUiCount > 0) {
            return true;
        }
        return false;
    }

    public boolean isSupportChangeCustomUi() {
        // Same rule as isSupportChangeServerUi, but it checks the stored custom UI count.
        int bigTransType = VpSpGetUtil.getVpSpVariInstance(mContext).getBigTranType();

        int currentDeviceMaxSupportServerUiCount = VpSpGetUtil.getVpSpVariInstance(mContext).getWatchuiCoustom();
        if (bigTransType == 2 && currentDeviceMaxSupportServerUiCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持设置入aGPS
     * @return
     */
    public boolean isSupportChangeCustomAGPS() {
        // Requires big-transfer type 2 and the stored aGPS support flag.
        int bigTransType = VpSpGetUtil.getVpSpVariInstance(mContext).getBigTranType();

        boolean isSupportAgps = VpSpGetUtil.getVpSpVariInstance(mContext).isSupoortAGPS();
        if (bigTransType == 2 && isSupportAgps) {
            return true;
        }
        return false;
    }


    /**
     *
     * @param data 自定义表盘数据
     * @param listener 表盘更新监听
     */
    public void setCustomWacthUi(UICustomSetData data,IUIBaseInfoFormCustomListener listener){
        // Sends the custom face settings with the shared listener; CustomWatchUiCallback wraps the
        // caller's listener with this instance.
        VPOperateManager.getMangerInstance(mContext).setCustomWacthUi(writeResponseListener,
                data, new CustomWatchUiCallback(this, listener));
    }





    /**
     * 开始数据发送
     * @param eFromType ui数据的来源类型
     * @param uiFileStream 需要设置ui的数据流
     * @param iUiUpdateListener 设置ui设置的监听结果
     */
    public void startSetUiStream(EUIFromType eFromType, InputStream uiFileStream, IUiUpdateListener iUiUpdateListener) {
        {
//            重置设置数据状态
            sentBlockCount = 0;
            // Per-transfer state is reset before any check, so even a rejected start clears the
            // counters and the CRC of the previous transfer.
            fileCrc = 0;
            retryCount = 0;
            errorCount = 0;

//            检验uiupdate监听是否可用，没有设置是没有办法继续传输
            if (iUiUpdateListener == null) {
                // Without a new listener the failure can only reach the previous transfer's
                // listener, if there is one; the stored listener is not replaced.
                if (uiUpdateListener != null) uiUpdateListener.onUiUpdateFail(EUiUpdateError.LISTENTER_IS_NULL);
                return;
            }
            uiUpdateListener =  iUiUpdateListener;

            {

                // A null stream, an empty read and an IOException while reading all fail with
                // FILE_UNEXIST.
                if (uiFileStream == null) {
                    iUiUpdateListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                    return;
                }


                try {
                    // Every type except A_GPS is padded to a multiple of 4 bytes; aGPS data keeps
                    // its exact length.
                    byte[] bytes = getInputStreamByte(uiFileStream, eFromType != EUIFromType.A_GPS);
                    // fileBytes is assigned before the empty check, so even a failed start
                    // replaces the previous file.
                    fileBytes = bytes;
                    if (bytes == null || bytes.length == 0) {
                        uiUpdateListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                        return;
                    }

                    fileLength = bytes.length;

                    // The CRC covers the padded bytes, and fileLength counts the padding too: a
                    // 10-byte face becomes 12 bytes, ending in two 0xFF bytes.
                    fileCrc = Alarm2Util.getAlarmCrc16(bytes);

//                    判断提前得到设备各种参数，是否可以进行设置
                    switch (eFromType) {
                        // For each listed type the device info must have been read and gets the
                        // new file length. An upload whose CRC equals the CRC the device reported
                        // is refused with APP_CRC_SAME_DEVICE_CRC.
                        case CUSTOM:
                            if (uiDataCustom == null) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataCustom.setFileLength(fileLength);
                            if (fileCrc == uiDataCustom.getCrc()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        case SERVER:
                            if (uiDataServer == null) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataServer.setDataFileLength(fileLength);
                            if (fileCrc == uiDataServer.getImgCrcId()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        case A_GPS:
                            if (uiDataAgps == null) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataAgps.setFileLength(fileLength);
                            // aGPS and every G15 type get agpsTimeStamp, which is 0 unless
                            // setAGPSTimeStamp was called before this start.
                            uiDataAgps.setTimeStamp(agpsTimeStamp);
                            if (fileCrc == uiDataAgps.getCrc()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        case G15_IMG_THEME_1:
                            if(uiDataG15Theme1==null){
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataG15Theme1.setFileLength(fileLength);
                            uiDataG15Theme1.setTimeStamp(agpsTimeStamp);
                            if (fileCrc == uiDataG15Theme1.getCrc()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        case G15_IMG_THEME_2:

                            if(uiDataG15Theme2==null){
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataG15Theme2.setFileLength(fileLength);
                            uiDataG15Theme2.setTimeStamp(agpsTimeStamp);
                            if (fileCrc == uiDataG15Theme2.getCrc()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        case G15_IMG_PROFILE:
                            if(uiDataG15Profile==null){
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataG15Profile.setFileLength(fileLength);
                            uiDataG15Profile.setTimeStamp(agpsTimeStamp);
                            if (fileCrc == uiDataG15Profile.getCrc()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        case G15_IMG_QR_CODE_APP_DOWNLOAD:
                            if(uiDataG15QrCode==null){
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.NEED_READ_BASE_INFO);
                                return;
                            }
                            uiDataG15QrCode.setFileLength(fileLength);
                            uiDataG15QrCode.setTimeStamp(agpsTimeStamp);
                            if (fileCrc == uiDataG15QrCode.getCrc()) {
                                uiUpdateListener.onUiUpdateFail(EUiUpdateError.APP_CRC_SAME_DEVICE_CRC);
                                return;
                            }
                            break;
                        // Any other type skips these checks and goes straight to the battery read.
                        default:
                            break;
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                    uiUpdateListener.onUiUpdateFail(EUiUpdateError.FILE_UNEXIST);
                    return;
                }

            }

            // No file data is sent before this battery read; ReadBatteryCallback receives this
            // start's type and CRC.
            VPOperateManager.getMangerInstance(mContext).readBattery(writeResponseListener,
                    new ReadBatteryCallback(this, eFromType, fileCrc));
        }
    }


    /**
     * Kept across transfers until setAGPSTimeStamp changes it.
     */
    long agpsTimeStamp = 0L;

    public void setAGPSTimeStamp(long timeStamp) {
        agpsTimeStamp = timeStamp;
    }

    /**
     * Reads the stream to its end in 1024-byte chunks into memory, then pads it to a multiple of 4
     * when asked. The caller keeps ownership of the stream, which this method does not close.
     */
    public byte[] getInputStreamByte(InputStream is, boolean needFourByte) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            byte[] bytes = bos.toByteArray();
            if (needFourByte) {
                // An empty stream gives length 0, which needs no padding, so an empty array comes
                // back.
                if (bytes.length % 4 != 0) {
                    bytes = padToFourBytes(bytes);
                }
            }
            return bytes;
        } finally {
            try {
                // Failures on close are ignored; closing a ByteArrayOutputStream has no effect
                // anyway.
                bos.close();
            } catch (IOException e) {

            }
        }
    }

    /**
     * Called only when the length is not a multiple of 4, so padding is 1 to 3 bytes of 0xFF after
     * the data; for example 13 bytes give padding 3 and a 16-byte result.
     */
    private static byte[] padToFourBytes(byte[] input) {
        int length = input.length;
        int padding = 4 - (length % 4);
        int paddedLength = length + padding;

        byte[] paddedArray = new byte[paddedLength];
        // Fills every byte with 0xFF first; arraycopy then overwrites the front with the input,
        // leaving 0xFF only in the tail.
        for (int i = 0; i < paddedLength; i++) {
            paddedArray[i] = (byte) 0xFF;
        }

        System.arraycopy(input, 0, paddedArray, 0, length);

        return paddedArray;
    }


    // 将小端字节数组转换为大端字节数组 4字节
    public byte[] getFlipContent(byte[] oldData) {
        // Reverses the byte order inside each 4-byte group in place and returns the same array, so
        // the caller's array changes: 01 02 03 04 05 06 07 08 becomes 04 03 02 01 08 07 06 05. A
        // length not divisible by 4 leaves the input untouched and returns a new empty array.
        byte[] newData = null;
        if (oldData.length % 4 == 0) {
            for (int i = 0; i < oldData.length / 4; i++) {
                byte b0 = oldData[0 + i * 4];
                byte b1 = oldData[1 + i * 4];
                byte b2 = oldData[2 + i * 4];
                byte b3 = oldData[3 + i * 4];
                oldData[0 + i * 4] = b3;
                oldData[1 + i * 4] = b2;
                oldData[2 + i * 4] = b1;
                oldData[3 + i * 4] = b0;
            }
            newData = oldData;
        } else {
            newData = new byte[0];
        }
        return newData;
    }


}
