/*
 * Provides one shared BaseFSM for a BLE connection flow: getFsmXml returns a String,
 * executeCondition maps a condition name to a Boolean and executeState maps a state name to an
 * int. Every method body, public or private, builds an Object array holding the receiver (null for
 * the static getInstance), any arguments and two numeric constants, hands it to Utils.rL and casts
 * the result to the declared return type. The private boolean _FSMC methods and void _FSM methods
 * follow the condition and state naming, yet no Java code here calls them.
 */
package valnotix.sdk.core.bleDeviceSdk.sdklib.ble;

import com.netease.nis.sdkwrapper.Utils;

import valnotix.sdk.core.bleDeviceSdk.fsm.comon.BaseFSM;
import valnotix.sdk.core.bleDeviceSdk.sdklib.interfaces.StateListener;

public class BleConnectFSM implements BaseFSM {

    private final String TAG = "PatchConnectFsm";

    /**
     * Listener supplied through setStateListener, which passes it on to Utils.rL along with this
     * instance.
     */
    private StateListener listener;

    private long lastExecuteTime = 0;
    private long startTime = 0;

    /**
     * Each flag starts false on a new instance.
     */
    private boolean isInitQueryStartTime = false;
    private boolean isInitQueryHgyStartTime = false;
    private boolean isInitStartPullStartTime = false;
    private boolean isOpenLocationPermission = false;
    private boolean isOpenBluetooth = false;

    private String deviceManufacturer;
    private String zyDeviceType;

    /**
     * Public int, 0 by default, that any caller can read or overwrite directly without going
     * through a method.
     */
    public int isPullSuccess = 0;
    /**
     * 15L * 1000 evaluates to 15000 in long arithmetic, the same type as the timing fields above.
     */
    private final long TIMEOUT = 15L * 1000;

    // singleton
    private static BleConnectFSM instance;

    /**
     * Private, so instances come only from inside the class; getInstance is the outside entry
     * point.
     */
    private BleConnectFSM (){}

    /**
     * Passes null as the receiver since no instance is needed; the cast throws ClassCastException
     * if Utils.rL returns another type, and a null result reaches the caller unchanged.
     */
    public static BleConnectFSM getInstance() {
        return (BleConnectFSM) Utils.rL(new Object[]{null, 332, 1711963622577L});
    }

    /**
     * Fulfils BaseFSM's release by handing this instance to Utils.rL; it returns nothing.
     */
    @Override
    public void release () {
        Utils.rL(new Object[]{this, 373, 1711963622618L});
    }

    /**
     * Forwards the listener and this instance to Utils.rL; a null listener is passed on as is.
     */
    public void setStateListener(StateListener listener) {
        Utils.rL(new Object[]{this, listener, 374, 1711963622619L});
    }

    /**
     * Returns whatever String Utils.rL yields for this instance; a null result passes through the
     * cast.
     */
    @Override
    public String getFsmXml() {
        return (String) Utils.rL(new Object[]{this, 372, 1711963622617L});
    }

    /**
     * The condition name goes to Utils.rL; the result is a boxed Boolean, so a caller that unboxes
     * a null result gets a NullPointerException.
     */
    @Override
    public Boolean executeCondition (String condition) {
        return (Boolean) Utils.rL(new Object[]{this, condition, 370, 1711963622615L});
    }

    /**
     * The cast to int unboxes the returned Object: a null result throws NullPointerException and a
     * non-Integer throws ClassCastException.
     */
    @Override
    public int executeState (String state) {
        return (int) Utils.rL(new Object[]{this, state, 371, 1711963622616L});
    }

    /**
     * Like every private boolean method below, unboxes the Utils.rL result with a (boolean) cast,
     * so a null or non-Boolean result throws rather than returning false.
     */
    private boolean timeout_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 368, 1711963622613L});
    }

    private boolean not_available_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 343, 1711963622588L});
    }

    private boolean is_connected_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 339, 1711963622584L});
    }

    private boolean received_message_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 357, 1711963622602L});
    }

    private boolean is_hgy_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 341, 1711963622586L});
    }

    private boolean is_zy_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 342, 1711963622587L});
    }

    private boolean is_bm01_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 335, 1711963622580L});
    }

    private boolean is_bm03_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 336, 1711963622581L});
    }

    private boolean is_bm05_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 337, 1711963622582L});
    }

    private boolean is_bm07_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 338, 1711963622583L});
    }

    private boolean pull_failure_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 355, 1711963622600L});
    }

    private boolean pull_success_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 356, 1711963622601L});
    }

    private boolean over_2s_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 344, 1711963622589L});
    }

    private boolean is_bind_service_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 334, 1711963622579L});
    }

    private boolean is_find_device_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 340, 1711963622585L});
    }

    private boolean true_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 369, 1711963622614L});
    }

    private boolean received_pull_message_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 358, 1711963622603L});
    }

    private boolean available_FSMC () {
        return (boolean) Utils.rL(new Object[]{this, 319, 1711963622564L});
    }

    /**
     * Like each private void method through prompt_open_bluetooth_FSM, takes no arguments and
     * discards whatever Utils.rL returns.
     */
    private void init_FSM () {
        Utils.rL(new Object[]{this, 333, 1711963622578L});
    }

    private void check_bluetooth_FSM () {
        Utils.rL(new Object[]{this, 325, 1711963622570L});
    }

    private void find_device_FSM () {
        Utils.rL(new Object[]{this, 330, 1711963622575L});
    }

    private void send_query_command_FSM () {
        Utils.rL(new Object[]{this, 360, 1711963622605L});
    }

    private void send_query_command_hgy_FSM () {
        Utils.rL(new Object[]{this, 361, 1711963622606L});
    }

    private void send_pull_command_FSM () {
        Utils.rL(new Object[]{this, 359, 1711963622604L});
    }


    private void set_bm05_param_FSM () {
        Utils.rL(new Object[]{this, 364, 1711963622609L});
    }

    private void set_bm01_param_FSM () {
        Utils.rL(new Object[]{this, 362, 1711963622607L});
    }

    private void set_bm03_param_FSM () {
        Utils.rL(new Object[]{this, 363, 1711963622608L});
    }

    private void set_bm07_param_FSM () {
        Utils.rL(new Object[]{this, 365, 1711963622610L});
    }

    private void start_hgy_unpack_FSM () {
        Utils.rL(new Object[]{this, 366, 1711963622611L});
    }

    private void start_zy_unpack_FSM () {
        Utils.rL(new Object[]{this, 367, 1711963622612L});
    }

    private void finish_FSM () {
        Utils.rL(new Object[]{this, 331, 1711963622576L});
    }

    private void connect_device_FSM () {
        Utils.rL(new Object[]{this, 329, 1711963622574L});
    }

    private void parse_message_FSM () {
        Utils.rL(new Object[]{this, 345, 1711963622590L});
    }

    private void check_device_type_FSM () {
        Utils.rL(new Object[]{this, 328, 1711963622573L});
    }

    private void check_device_type_2_FSM () {
        Utils.rL(new Object[]{this, 327, 1711963622572L});
    }

    private void check_device_manufacturer_FSM () {
        Utils.rL(new Object[]{this, 326, 1711963622571L});
    }

    private void bind_ble_service_FSM () {
        Utils.rL(new Object[]{this, 320, 1711963622565L});
    }

    private void bm01_unpack_mode_FSM () {
        Utils.rL(new Object[]{this, 321, 1711963622566L});
    }

    private void bm03_unpack_mode_FSM () {
        Utils.rL(new Object[]{this, 322, 1711963622567L});
    }

    private void bm05_unpack_mode_FSM () {
        Utils.rL(new Object[]{this, 323, 1711963622568L});
    }

    private void bm07_unpack_mode_FSM () {
        Utils.rL(new Object[]{this, 324, 1711963622569L});
    }

    private void prompt_bind_service_timeout_FSM () {
        Utils.rL(new Object[]{this, 347, 1711963622592L});
    }

    private void prompt_find_device_timeout_FSM () {
        Utils.rL(new Object[]{this, 351, 1711963622596L});
    }

    private void prompt_connect_timeout_FSM () {
        Utils.rL(new Object[]{this, 349, 1711963622594L});
    }

    private void prompt_connect_failure_FSM () {
        Utils.rL(new Object[]{this, 348, 1711963622593L});
    }

    private void prompt_query_timeout_FSM () {
        Utils.rL(new Object[]{this, 353, 1711963622598L});
    }

    private void prompt_send_pull_command_timeout_FSM () {
        Utils.rL(new Object[]{this, 354, 1711963622599L});
    }

    private void prompt_data_abnormal_FSM () {
        Utils.rL(new Object[]{this, 350, 1711963622595L});
    }

    private void prompt_open_bluetooth_FSM () {
        Utils.rL(new Object[]{this, 352, 1711963622597L});
    }

    /**
     * The only private method with a parameter; the message string sits between this instance and
     * the constants in the array.
     */
    private void print(String message) {
        Utils.rL(new Object[]{this, message, 346, 1711963622591L});
    }
}
