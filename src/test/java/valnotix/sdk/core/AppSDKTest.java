/*
 * Calls AppSDK directly under Robolectric to pin down how far each member gets. Connection and
 * wear queries throw NoAuthException whose message names the member. The conversion, filter,
 * annotation and package-mode members return values. initSDK, startFSM and getPackageLossRate
 * throw UnsupportedOperationException.
 */
package valnotix.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valnotix.sdk.core.fsm.FSMType;
import valnotix.sdk.core.interfaces.NoAuthException;

/** The SDK's members that the plugin does not expose, behind the refused licence check. */
@RunWith(RobolectricTestRunner.class)
public class AppSDKTest {
    /**
     * Fetched again for each test, since JUnit builds a new test object for every test method.
     */
    final AppSDK sdk = AppSDK.getInstance();

    @Test
    public void connectionAndWearStatusStopAtTheLicenceCheck() {
        assertEquals("isConnected没有权限", assertThrows(NoAuthException.class, sdk::isConnected).getMessage());
        assertEquals("isWearPatch没有权限", assertThrows(NoAuthException.class, sdk::isWearPatch).getMessage());
    }

    @Test
    public void conversionsAndFiltersGoToTheNativeLibrary() {
        // With these arguments each result equals its input: -5 gives -5.0, 7 gives 7.0 and 1.5
        // gives 1.5.
        assertEquals(-5.0f, sdk.dataConvertEEG(-5, 0), 0);
        assertEquals(7.0f, sdk.dataConvertIMU(7, 16, 32768), 0);
        assertEquals(1.5, sdk.filter(1.5, 0, 0), 0);
        sdk.filterSetup(250, 0, 1, 0.5, 40, 0);
        // Zeroed buffers of 6 and 12 bytes both turn into empty strings.
        assertEquals("", sdk.eegByteToString(new byte[6], 6, 0));
        assertEquals("", sdk.imuByteToString(new byte[12], 12, 0, 12));
    }

    @Test
    public void anAnnotationGoesToTheNativeFileWriter() {
        // Returns 0 for onset 10000, duration 5000 and a text label, though this test opens no
        // file first.
        assertEquals(0, sdk.writeAnnotation(10000, 5000, "翻身"));
    }

    @Test
    public void packageModeIsNoneBeforeAConnection() {
        // Nothing has connected in this test, so the mode reads 0.
        assertEquals(0, sdk.getPackageMode());
    }

    // Members that cannot work: each stops at the first hidden body on its path.

    @Test
    public void initSdkStopsAtTheHiddenStateMachines() {
        assertThrows(UnsupportedOperationException.class, () -> sdk.initSDK(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void stateMachineControlStopsAtTheHiddenStateMachines() {
        assertThrows(UnsupportedOperationException.class, () -> sdk.startFSM(FSMType.ALL, 0));
    }

    @Test
    public void lossRateStopsAtTheHiddenDataHandler() {
        assertThrows(UnsupportedOperationException.class, sdk::getPackageLossRate);
    }
}
