package valnotix.sdk.core.bleDeviceSdk.sdklib.bean;

/**
 * Kind of a device answer, as CommandParse.getCommandType returns it.
 */
public enum CommandType {
}
