/*
 * Turns serialized command bytes from the BLE device into results: a CommandType, a DeviceInfo, an
 * int status or a byte. Each method is static and keeps no state. It packs a null, its input array
 * and two fixed numbers into an Object array, hands that to Utils.rL from the wrapper library, and
 * casts what comes back to its own return type.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.ble;

import com.netease.nis.sdkwrapper.Utils;

import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.CommandType;
import valnotix.sdk.core.bleDeviceSdk.sdklib.bean.DeviceInfo;

/**
 * <p>
 * Title: 脑磁BLE数据解析
 * </p>
 */
public class CommandParse {

    public static CommandType getCommandType(byte[] serializedCommand) {
        return (CommandType) Utils.rL(new Object[]{null, serializedCommand, 118, 1711963622363L});
    }

    private static int getDataLength(byte[] serializedCommand, int amp) {
        // The (int) cast unboxes the returned Object, so a null result would throw
        // NullPointerException and a non-Integer result would throw ClassCastException.
        return (int) Utils.rL(new Object[]{null, serializedCommand, Integer.valueOf(amp), 119, 1711963622364L});
    }

    /**
     * 查询修改设备名称的结果
     *
     * @param serializedCommand
     */
    public static int parseModifyDeviceName(byte[] serializedCommand) {
        return (int) Utils.rL(new Object[]{null, serializedCommand, 120, 1711963622365L});
    }

    public static int parseModifyDeviceSn(byte[] serializedCommand) {
        return (int) Utils.rL(new Object[]{null, serializedCommand, 121, 1711963622366L});
    }


    /**
     * 查询命令的结果
     *
     * @param serializedCommand
     */
    public static DeviceInfo parseQueryCommand(byte[] serializedCommand) {
        return (DeviceInfo) Utils.rL(new Object[]{null, serializedCommand, 122, 1711963622367L});
    }

    /**
     * 查询命令的结果
     *
     * @param serializedCommand
     */
    public static DeviceInfo parseQueryCommandHGY(byte[] serializedCommand) {
        return (DeviceInfo) Utils.rL(new Object[]{null, serializedCommand, 123, 1711963622368L});
    }

    public static byte parseStartPull(byte[] serializedCommand) {
        // The (byte) cast works only if Utils.rL returns a Byte; any other result fails at run
        // time.
        return (byte) Utils.rL(new Object[]{null, serializedCommand, 124, 1711963622369L});
    }

    public static byte parseStopPull(byte[] serializedCommand) {
        return (byte) Utils.rL(new Object[]{null, serializedCommand, 125, 1711963622370L});
    }
}
