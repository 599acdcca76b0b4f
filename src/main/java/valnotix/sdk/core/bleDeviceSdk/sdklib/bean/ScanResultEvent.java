/*
 * Scan outcome codes, each pairing an int with a Chinese message about permissions, Bluetooth
 * state, scan progress or a null activity.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

public enum ScanResultEvent {
    NULL(0,"空指针"),
    EVENT_1(1,"蓝牙位置权限没有开启"),
    EVENT_2(2,"定位权限没有开启"),
    EVENT_3(3,"蓝牙没有打开"),
    EVENT_4(4,"查找设备结束"),
    EVENT_5(5,"正在扫描设备"),
    EVENT_6(6,"activity为空"),
    ;

    private int value;
    private String message;
    /**
     * Values 0 to 6 follow declaration order, so getValue equals ordinal().
     */
    ScanResultEvent(int value,String message){
        this.value = value;
        this.message = message;
    }
    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
