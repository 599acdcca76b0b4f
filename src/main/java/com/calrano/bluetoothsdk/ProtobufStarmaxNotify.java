/*
 * Turns raw byte payloads from the device into protobuf lite messages by implementing each decode
 * method of AbstractStarmaxNotify, with the result type fixed to GeneratedMessageLite. Each method
 * that takes bytes creates a new factory for its message kind, passes the whole payload on
 * unchanged and returns the factory's result, calling build() first wherever the factory yields a
 * builder. The class declares no fields, so it keeps nothing between calls. Two methods take no
 * payload and build Reply messages for failed or checksum-failed packets. Nothing here catches
 * exceptions, so a factory's failure reaches the caller.
 */
package com.calrano.bluetoothsdk;

import com.google.protobuf.GeneratedMessageLite;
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

/**
 * The methods carry no access modifier, so only code in this package can call them. Narrower
 * return types such as Notify.Reply are legal covariant overrides, and they give typed results to
 * code that holds this class directly.
 */
public class ProtobufStarmaxNotify extends AbstractStarmaxNotify<GeneratedMessageLite<?, ?>> {
    /**
     * The pair factory's buildProtobuf result is returned as is, with no build() step. The same
     * holds for every factory-backed method declared to return GeneratedMessageLite, except
     * notifySetWeather. Any length or content checks on byteData happen inside the factory.
     */
    @Override
    GeneratedMessageLite<?, ?> notifyPair(byte[] byteData) {
        return new PairFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySetState(byte[] byteData) {
        return new SetStateFactory().buildProtobuf(byteData);
    }

    /**
     * Finding the phone and finding the device share one factory class but use separate entry
     * points, and both end in a Notify.Find. The two cases are therefore told apart by which
     * method the caller invokes, not by anything decoded here.
     */
    @Override
    Notify.Find notifyFindPhone(byte[] byteData) {
        return new FindFactory().buildPhoneProtobuf(byteData).build();
    }

    @Override
    Notify.Find notifyFindDevice(byte[] byteData) {
        return new FindFactory().buildDeviceProtobuf(byteData).build();
    }

    /**
     * Here buildProtobuf hands back an object with a build() method, and the finished
     * Notify.CameraControl is returned. The other methods ending in build() follow this same
     * two-step form.
     */
    @Override
    Notify.CameraControl notifyCameraControl(byte[] byteData) {
        return new CameraControlFactory().buildProtobuf(byteData).build();
    }

    @Override
    Notify.PhoneControl notifyPhoneControl(byte[] byteData) {
        return new PhoneControlFactory().buildProtobuf(byteData).build();
    }

    @Override
    Notify.Power notifyPower(byte[] byteData) {
        return new PowerFactory().buildProtobuf(byteData).build();
    }

    @Override
    Notify.Version notifyVersion(byte[] byteData) {
        return new VersionFactory().buildProtobuf(byteData).build();
    }

    /**
     * Setting the time answers with a generic Notify.Reply. The same type is returned for closing
     * the device, shipping mode, sending a message, switching the dial, logs and checksum
     * failures.
     */
    @Override
    Notify.Reply notifySetTime(byte[] byteData) {
        return new SetTimeFactory().buildProtobuf(byteData).build();
    }

    @Override
    GeneratedMessageLite<?, ?> notifySetUserInfo(byte[] byteData) {
        return new UserInfoFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyGoals(byte[] byteData) {
        return new GoalsFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyHealth(byte[] byteData) {
        return new HealthFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyHealthOpen(byte[] byteData) {
        return new HealthOpenFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.Reply notifyCloseDevice(byte[] byteData) {
        return new CloseDeviceFactory().buildProtobuf(byteData).build();
    }

    @Override
    Notify.Reply notifyShippingMode(byte[] byteData) {
        return new ShippingModeFactory().buildProtobuf(byteData).build();
    }

    @Override
    GeneratedMessageLite<?, ?> notifyTimeOffset(byte[] byteData) {
        return new TimeOffsetFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyHeartRate(byte[] byteData) {
        return new HeartRateFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyContact(byte[] byteData) {
        return new ContactFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySos(byte[] byteData) {
        return new SosFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyNotDisturb(byte[] byteData) {
        return new NotDisturbFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySetClock(byte[] byteData) {
        return new ClockFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySetLongSit(byte[] byteData) {
        return new LongSitFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySetDrinkWater(byte[] byteData) {
        return new DrinkWaterFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.Reply notifySendMessage(byte[] byteData) {
        return new MessageFactory().buildProtobuf(byteData).build();
    }

    /**
     * This method is declared as GeneratedMessageLite yet still calls build(), so this factory,
     * unlike the others behind that declared type, returns an object whose build() yields the
     * message.
     */
    @Override
    GeneratedMessageLite<?, ?> notifySetWeather(byte[] byteData) {
        return new WeatherFactory().buildProtobuf(byteData).build();
    }

    @Override
    Notify.MusicControl notifyMusicControl(byte[] byteData) {
        return new MusicControlFactory().buildProtobuf(byteData).build();
    }

    @Override
    GeneratedMessageLite<?, ?> notifyEventReminder(byte[] byteData) {
        return new EventReminderFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySportMode(byte[] byteData) {
        return new SportModeFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySetWeatherSeven(byte[] byteData) {
        return new WeatherSevenFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyApps(byte[] byteData) {
        return new AppFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyWorldClocks(byte[] byteData) {
        return new WorldClockFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyPassword(byte[] byteData) {
        return new PasswordFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyFemaleHealth(byte[] byteData) {
        return new FemaleHealthFactory().buildProtobuf(byteData);
    }

    /**
     * Health measurement and the history methods below it take their typed message straight from
     * buildProtobuf, so those factories return finished messages rather than builders.
     */
    @Override
    Notify.HealthMeasureData notifyHealthMeasure(byte[] byteData) {
        return new HealthMeasurementFactory().buildProtobuf(byteData);
    }

    /**
     * Only the sport, blood pressure and temperature history factories are constructed with a
     * reference to this notifier. The diamond lets the compiler infer their type argument, and any
     * use of that reference happens inside the factory.
     */
    @Override
    Notify.SportHistory notifySportHistory(byte[] byteData) {
        return new SportHistoryFactory<>(this).buildProtobuf(byteData);
    }

    @Override
    Notify.StepHistory notifyStepHistory(byte[] byteData) {
        return new StepHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.HeartRateHistory notifyHeartRateHistory(byte[] byteData) {
        return new HeartRateHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.BloodPressureHistory notifyBloodPressureHistory(byte[] byteData) {
        return new BloodPressureHistoryFactory<>(this).buildProtobuf(byteData);
    }

    @Override
    Notify.BloodOxygenHistory notifyBloodOxygenHistory(byte[] byteData) {
        return new BloodOxygenHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.PressureHistory notifyPressureHistory(byte[] byteData) {
        return new PressureHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.MetHistory notifyMetHistory(byte[] byteData) {
        return new MetHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.TempHistory notifyTempHistory(byte[] byteData) {
        return new TempHistoryFactory<>(this).buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyBloodSugarHistory(byte[] byteData) {
        return new BloodSugarHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifySleepHistory(byte[] byteData) {
        return new SleepHistoryFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyValidHistoryDates(byte[] byteData) {
        return new ValidHistoryDateFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyFileInfo(byte[] byteData) {
        return new FileInfoFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyFile(byte[] byteData) {
        return new FileFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyDialInfo(byte[] byteData) {
        return new DialInfoFactory().buildProtobuf(byteData);
    }

    /**
     * Unlike the other factory-backed Reply methods, the switch-dial factory already returns a
     * finished Notify.Reply, so no build() call is made.
     */
    @Override
    Notify.Reply notifySwitchDial(byte[] byteData) {
        return new SwitchDialFactory().buildProtobuf(byteData);
    }

    @Override
    GeneratedMessageLite<?, ?> notifyMai(byte[] byteData) {
        return new MaiHistoryFactory().buildProtobuf(byteData);
    }

    /**
     * Real-time data comes back as a finished Notify.RealTimeData. By contrast, notifyRealTimeOpen
     * below returns its factory's result under the general message type.
     */
    @Override
    Notify.RealTimeData notifyRealTime(byte[] byteData) {
        return new RealTimeDataFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.WristDetachment notifyWristDetachment(byte[] byteData) {
        return new WristDetachmentFactory().buildProtobuf(byteData).build();
    }

    @Override
    GeneratedMessageLite<?, ?> notifyRealTimeOpen(byte[] byteData) {
        return new RealTimeOpenFactory().buildProtobuf(byteData);
    }

    @Override
    Notify.Reply notifyLog(byte[] byteData) {
        return new LogFactory().buildProtobuf(byteData).build();
    }

    @Override
    GeneratedMessageLite<?, ?> notifyDiff(byte[] byteData) {
        return new DiffFactory().buildProtobuf(byteData);
    }

    /**
     * This method reads no payload. It reports a failed packet by building a Reply directly with
     * status 0 and a type string from the Failure constant's name(), so the type field matches
     * that constant's spelling exactly.
     */
    @Override
    GeneratedMessageLite<?, ?> notifyFailure() {
        return Notify.Reply.newBuilder().setStatus(0).setType(NotifyType.Failure.name()).build();
    }

    /**
     * This has the same shape as notifyFailure but is typed as Notify.Reply and tagged with the
     * CrcFailure constant's name. A consumer can therefore tell a checksum failure from a general
     * one by the type string alone.
     */
    @Override
    Notify.Reply notifyCrcFailure() {
        return Notify.Reply.newBuilder().setStatus(0).setType(NotifyType.CrcFailure.name()).build();
    }
}
