package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

/**
 * What the connected device tells of itself in its answer to the query command, with the name
 * and MAC it was connected by.
 */
public class DeviceInfo {
    /**
     * Plain holder: every field starts null, and no setter checks its argument.
     */
    private String name;
    private String mac;
    /**
     * sn and version stay null until the query answer is parsed into them.
     */
    private String sn;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
