/*
 * Result codes for recording setup, each pairing an int with a Chinese message.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

public enum RecordEventCode {
    NULL(0,"空"),
    CREATE_EDF_ERROR (1,"创建EDF文件失败"),
    SEX_ERROR (2,"性别格式错误"),
    BIRTHDAY_ERROR (3,"生日格式错误"),
    AGE_ERROR (4,"年龄格式错误"),
    NAME_ERROR (5,"姓名格式错误"),
    EDF_PATH_ERROR (6,"edf路径错误"),
    ;

    private int value;
    private String message;
    /**
     * Values run 0 to 6 in declaration order, so getValue equals ordinal() for every constant.
     */
    RecordEventCode(int value,String message){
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
