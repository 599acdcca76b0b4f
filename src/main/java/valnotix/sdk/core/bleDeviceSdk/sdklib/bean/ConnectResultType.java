/*
 * Pairs each connection outcome with a fixed numeric code and a Chinese message; FAILURE carries
 * 2, and both fields are set once by the constructor.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

/**
 * Connection outcomes with fixed numeric values; 1 is success.
 */
public enum ConnectResultType {
    SUCCESS(1,"连接成功"),
    FAILURE(2,"连接失败"),
    ;

    private int value;
    private String message;
    ConnectResultType(int value,String message){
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
