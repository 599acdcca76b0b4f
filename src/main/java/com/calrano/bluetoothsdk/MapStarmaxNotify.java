/*
 * Turns raw byte payloads from the Bluetooth device into StarmaxMapResponse objects, with one
 * override for each message kind declared by AbstractStarmaxNotify. Nearly every method creates a
 * new factory and returns that factory's buildMap result for the same byte array. The class has no
 * fields, and a fresh factory is made on every call, so no state is kept from one message to the
 * next. The sport, blood pressure and temperature history factories are generic and also receive
 * this notifier instance. The two failure methods take no payload and return an empty map tagged
 * with a failure NotifyType.
 */
package com.calrano.bluetoothsdk;

import com.calrano.bluetoothsdk.data.NotifyType;
import com.calrano.bluetoothsdk.factory.AppFactory;
import com.calrano.bluetoothsdk.factory.BloodOxygenHistoryFactory;
import com.calrano.bluetoothsdk.factory.BloodPressureHistoryFactory;
import com.calrano.bluetoothsdk.factory.BloodSugarHistoryFactory;
import com.calrano.bluetoothsdk.factory.CameraControlFactory;
import com.calrano.bluetoothsdk.factory.ClockFactory;
import com.calrano.bluetoothsdk.factory.CloseDeviceFactory;
import com.calrano.bluetoothsdk.factory.ContactFactory;
import com.calrano.bluetoothsdk.factory.DialInfoFactory;
import com.calrano.bluetoothsdk.factory.DiffFactory;
import com.calrano.bluetoothsdk.factory.DrinkWaterFactory;
import com.calrano.bluetoothsdk.factory.EventReminderFactory;
import com.calrano.bluetoothsdk.factory.FemaleHealthFactory;
import com.calrano.bluetoothsdk.factory.FileFactory;
import com.calrano.bluetoothsdk.factory.FileInfoFactory;
import com.calrano.bluetoothsdk.factory.FindFactory;
import com.calrano.bluetoothsdk.factory.GoalsFactory;
import com.calrano.bluetoothsdk.factory.HealthFactory;
import com.calrano.bluetoothsdk.factory.HealthMeasurementFactory;
import com.calrano.bluetoothsdk.factory.HealthOpenFactory;
import com.calrano.bluetoothsdk.factory.HeartRateFactory;
import com.calrano.bluetoothsdk.factory.HeartRateHistoryFactory;
import com.calrano.bluetoothsdk.factory.LogFactory;
import com.calrano.bluetoothsdk.factory.LongSitFactory;
import com.calrano.bluetoothsdk.factory.MaiHistoryFactory;
import com.calrano.bluetoothsdk.factory.MessageFactory;
import com.calrano.bluetoothsdk.factory.MetHistoryFactory;
import com.calrano.bluetoothsdk.factory.MusicControlFactory;
import com.calrano.bluetoothsdk.factory.NotDisturbFactory;
import com.calrano.bluetoothsdk.factory.PairFactory;
import com.calrano.bluetoothsdk.factory.PasswordFactory;
import com.calrano.bluetoothsdk.factory.PhoneControlFactory;
import com.calrano.bluetoothsdk.factory.PowerFactory;
import com.calrano.bluetoothsdk.factory.PressureHistoryFactory;
import com.calrano.bluetoothsdk.factory.RealTimeDataFactory;
import com.calrano.bluetoothsdk.factory.RealTimeOpenFactory;
import com.calrano.bluetoothsdk.factory.SetStateFactory;
import com.calrano.bluetoothsdk.factory.SetTimeFactory;
import com.calrano.bluetoothsdk.factory.ShippingModeFactory;
import com.calrano.bluetoothsdk.factory.SleepHistoryFactory;
import com.calrano.bluetoothsdk.factory.SosFactory;
import com.calrano.bluetoothsdk.factory.SportHistoryFactory;
import com.calrano.bluetoothsdk.factory.SportModeFactory;
import com.calrano.bluetoothsdk.factory.StepHistoryFactory;
import com.calrano.bluetoothsdk.factory.SwitchDialFactory;
import com.calrano.bluetoothsdk.factory.TempHistoryFactory;
import com.calrano.bluetoothsdk.factory.TimeOffsetFactory;
import com.calrano.bluetoothsdk.factory.UserInfoFactory;
import com.calrano.bluetoothsdk.factory.ValidHistoryDateFactory;
import com.calrano.bluetoothsdk.factory.VersionFactory;
import com.calrano.bluetoothsdk.factory.WeatherFactory;
import com.calrano.bluetoothsdk.factory.WeatherSevenFactory;
import com.calrano.bluetoothsdk.factory.WorldClockFactory;
import com.calrano.bluetoothsdk.factory.WristDetachmentFactory;

import java.util.HashMap;

/**
 * Convert Bluetooth readable data, to HashMap
 */

public class MapStarmaxNotify extends AbstractStarmaxNotify<StarmaxMapResponse> {

    /**
     * Every notify method here has no access modifier, so only code in com.calrano.bluetoothsdk
     * can call it. The byte array goes to the factory unchanged, and this class does no length or
     * null check of its own.
     */
    @Override
    StarmaxMapResponse notifyPair(byte[] b) {
        return new PairFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetState(byte[] b) {
        return new SetStateFactory().buildMap(b);
    }

    /**
     * Finding the phone and finding the device use the same FindFactory class but different
     * builder methods. Calling the wrong notify method would run the bytes through the other
     * builder.
     */
    @Override
    StarmaxMapResponse notifyFindPhone(byte[] b) {
        return new FindFactory().buildPhoneMap(b);
    }

    /**
     * A new FindFactory is made here too, so this method shares no instance with notifyFindPhone.
     */
    @Override
    StarmaxMapResponse notifyFindDevice(byte[] b) {
        return new FindFactory().buildDeviceMap(b);
    }

    @Override
    StarmaxMapResponse notifyCameraControl(byte[] b) {
        return new CameraControlFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyPhoneControl(byte[] b) {
        return new PhoneControlFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyPower(byte[] b) {
        return new PowerFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyVersion(byte[] b) {
        return new VersionFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetTime(byte[] b) {
        return new SetTimeFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetUserInfo(byte[] b) {
        return new UserInfoFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyGoals(byte[] b) {
        return new GoalsFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyHealth(byte[] b) {
        return new HealthFactory().buildMap(b);
    }

    /**
     * Health data and the health open message each have their own factory class. Each is created
     * fresh, so neither sees the other's input.
     */
    @Override
    StarmaxMapResponse notifyHealthOpen(byte[] b) {
        return new HealthOpenFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyCloseDevice(byte[] b) {
        return new CloseDeviceFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyShippingMode(byte[] b) {
        return new ShippingModeFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyTimeOffset(byte[] b) {
        return new TimeOffsetFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyHeartRate(byte[] b) {
        return new HeartRateFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyContact(byte[] b) {
        return new ContactFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySos(byte[] b) {
        return new SosFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyNotDisturb(byte[] b) {
        return new NotDisturbFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetClock(byte[] b) {
        return new ClockFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetLongSit(byte[] b) {
        return new LongSitFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetDrinkWater(byte[] b) {
        return new DrinkWaterFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySendMessage(byte[] b) {
        return new MessageFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySetWeather(byte[] b) {
        return new WeatherFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyMusicControl(byte[] b) {
        return new MusicControlFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyEventReminder(byte[] b) {
        return new EventReminderFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySportMode(byte[] b) {
        return new SportModeFactory().buildMap(b);
    }

    /**
     * The seven-day weather message has its own factory, separate from the WeatherFactory used by
     * notifySetWeather.
     */
    @Override
    StarmaxMapResponse notifySetWeatherSeven(byte[] b) {
        return new WeatherSevenFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyApps(byte[] b) {
        return new AppFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyWorldClocks(byte[] b) {
        return new WorldClockFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyPassword(byte[] b) {
        return new PasswordFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyFemaleHealth(byte[] b) {
        return new FemaleHealthFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyHealthMeasure(byte[] b) {
        return new HealthMeasurementFactory().buildMap(b);
    }

    /**
     * Unlike most factories in this class, this one is typed on StarmaxMapResponse and given this
     * notifier in its constructor. Because a new instance is built per call, nothing it holds
     * lasts beyond this one payload.
     */
    @Override
    StarmaxMapResponse notifySportHistory(byte[] b) {
        // The type argument must match this class's response type, so that buildMap returns
        // StarmaxMapResponse as the override requires.
        return new SportHistoryFactory<StarmaxMapResponse>(this).buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyStepHistory(byte[] b) {
        return new StepHistoryFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyHeartRateHistory(byte[] b) {
        return new HeartRateHistoryFactory().buildMap(b);
    }

    /**
     * Like the sport history case, the blood pressure history factory is generic and receives this
     * notifier. The other health history methods around it use plain factories with no constructor
     * argument.
     */
    @Override
    StarmaxMapResponse notifyBloodPressureHistory(byte[] b) {
        return new BloodPressureHistoryFactory<StarmaxMapResponse>(this).buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyBloodOxygenHistory(byte[] b) {
        return new BloodOxygenHistoryFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyPressureHistory(byte[] b) {
        return new PressureHistoryFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyMetHistory(byte[] b) {
        return new MetHistoryFactory().buildMap(b);
    }

    /**
     * The temperature history factory is the third factory here that takes this notifier and the
     * StarmaxMapResponse type argument. A change to how this class is built therefore reaches it
     * as well.
     */
    @Override
    StarmaxMapResponse notifyTempHistory(byte[] b) {
        return new TempHistoryFactory<StarmaxMapResponse>(this).buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyBloodSugarHistory(byte[] b) {
        return new BloodSugarHistoryFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyValidHistoryDates(byte[] b) {
        return new ValidHistoryDateFactory().buildMap(b);
    }

    /**
     * File info and file payloads go to two different factory classes. The method that is called
     * decides which one parses the bytes.
     */
    @Override
    StarmaxMapResponse notifyFileInfo(byte[] b) {
        return new FileInfoFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyFile(byte[] b) {
        return new FileFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyDialInfo(byte[] b) {
        return new DialInfoFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySwitchDial(byte[] b) {
        return new SwitchDialFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyMai(byte[] b) {
        return new MaiHistoryFactory().buildMap(b);
    }

    /**
     * Real-time data and the real-time open message (notifyRealTimeOpen) are handled by different
     * factories, even though their names are alike.
     */
    @Override
    StarmaxMapResponse notifyRealTime(byte[] b) {
        return new RealTimeDataFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyWristDetachment(byte[] b) {
        return new WristDetachmentFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyRealTimeOpen(byte[] b) {
        return new RealTimeOpenFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyLog(byte[] b) {
        return new LogFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifyDiff(byte[] b) {
        return new DiffFactory().buildMap(b);
    }

    @Override
    StarmaxMapResponse notifySleepHistory(byte[] b) {
        return new SleepHistoryFactory().buildMap(b);
    }

    /**
     * This method takes no byte array, so the map stays empty. A caller can only tell this case
     * apart by its NotifyType, not by any key in the map.
     */
    @Override
    StarmaxMapResponse notifyFailure() {
        // A new HashMap is made on every call, so two failure responses never share one map
        // instance.
        HashMap<String, Object> map = new HashMap<>();
        StarmaxMapResponse starmaxP4Response = new StarmaxMapResponse(map, NotifyType.Failure);
        return starmaxP4Response;
    }

    /**
     * Built the same way as notifyFailure. The only difference is the NotifyType.CrcFailure tag,
     * which keeps a CRC mismatch separate from a general failure.
     */
    @Override
    StarmaxMapResponse notifyCrcFailure() {
        HashMap<String, Object> map = new HashMap<>();
        // The response still carries an empty map, so code that reads map keys finds nothing and
        // has to check the type first.
        StarmaxMapResponse starmaxP4Response = new StarmaxMapResponse(map, NotifyType.CrcFailure);
        return starmaxP4Response;
    }
}
