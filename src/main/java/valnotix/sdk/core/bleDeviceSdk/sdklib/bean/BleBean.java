package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

/**
 * A device seen by a scan: its advertised name (may be null) and its MAC address (never null).
 */
public class BleBean {
    private String name;
    private String mac;

    /**
     * Both values are set once here; the class has no setters.
     */
    public BleBean(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
