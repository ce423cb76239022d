package app.bluetooth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrolor.nootric.AlertFormsNotificationActivity;
import com.pelrolor.nootric.FragmentContainerActivity;

import device.SimulatedSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import start.JobTest;

import unnamed.BleManager;
import unnamed.PotassiumIonSensorManager;

/**
 * The potassium sensor: scan, connect, prepare, calibrate, measure, with the simulated
 * sensor behind Robolectric's Bluetooth shadows. This package is instrumented so that the scan
 * list's expiry (System.currentTimeMillis) runs on the main looper's clock that the tests advance.
 */
@Config(instrumentedPackages = "app.bluetooth.ui")
public class ScanFragmentTest extends JobTest {
    private SimulatedSensor sensor;

    @Before
    public void sensorNearby() {
        // the sensor managers are the process's singletons: each test starts as a fresh process
        PotassiumIonSensorManager.instance = null;
        BleManager.Companion.setInstance(null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        sensor = new SimulatedSensor("K-Sensor 01", "00:11:22:33:44:55");
    }

    /** The devices screen the way the profile's "Devices" row opens it. */
    private void openDevices() {
        driver.start(new Intent(driver.app, FragmentContainerActivity.class).putExtra("fragment", "LinkDevicesFragment"));
    }

    /** The app's clock runs on by ms (delayed posts, the sensor's frames), then the app settles. */
    private void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        driver.settle();
    }

    private boolean shows(String text) {
        return driver.texts().contains(text);
    }

    /** Whether a shown text passes the check, once the backend's answer has had time to arrive. */
    private boolean soon(Predicate<String> check) {
        for (int i = 0; i < 20; i++) {
            if (driver.texts().stream().anyMatch(check)) return true;
            driver.settle();
        }
        return false;
    }




    /** Scan, tap the sensor, connect: the sensor's pump is home and the app asks for the cassette. */
    private void connect() {
        sensor.startAdvertising();
        pass(1500);
        driver.tap("K-Sensor 01");
        pass(3000);
    }

    /** The cassette goes in, both calibrations run (the second one by itself), the sample is measured. */
    private void insertCassetteCalibrateAndMeasure() {
        sensor.insertCassette();
        pass(1000);
        assertTrue(driver.texts().toString(), shows("Start calibration"));
        driver.tap("Start calibration");
        pass(3000);
        assertFalse(shows("Almost done"));
        pass(11000);
        assertTrue(driver.texts().toString(), shows("Almost done"));
        driver.tap("Continue");
        pass(2000);
        driver.type("feedback_text", "Easy to use");
        driver.tap("Send");
        pass(3000);
    }

    @Test
    public void scanConnectCalibrateMeasureAndTheReadingIsInTheHistory() {
        loginAsDemo();
        while (driver.top() instanceof AlertFormsNotificationActivity) driver.click("button_negative", 0);
        driver.click("iconview", 4);
        driver.tap("Devices");
        sensor.setSample(5.3);
        connect();
        assertTrue(driver.texts().toString(), shows("Getting your sensor ready…"));

        insertCassetteCalibrateAndMeasure();
        assertTrue(driver.texts().toString(), soon("5.3"::equals));
        assertTrue(shows("Your potassium is in the expected range."));

        while (driver.top() instanceof FragmentContainerActivity) driver.back();
        driver.tap("Potassium history");
        assertTrue(driver.texts().toString(), soon(t -> t.startsWith("5.3")));
    }

    @Test
    public void aSensorThatStopsAdvertisingDropsOffTheListAfterFiveSeconds() {
        openDevices();
        sensor.startAdvertising();
        pass(1500);
        assertTrue(driver.texts().toString(), shows("K-Sensor 01"));
        sensor.stopAdvertising();
        pass(3500);
        assertTrue(shows("K-Sensor 01"));
        pass(2500);
        assertFalse(driver.texts().toString(), shows("K-Sensor 01"));
    }

    @Test
    public void aLostConnectionShowsTheErrorScreen() {
        openDevices();
        connect();
        assertTrue(driver.texts().toString(), shows("Getting your sensor ready…"));
        sensor.dropConnection();
        pass(500);
        assertTrue(driver.texts().toString(), shows("Device error"));
    }

    @Test
    public void aLowBatteryPausesBeforeTheSessionStarts() {
        sensor.setBattery(5);
        openDevices();
        connect();
        assertTrue(driver.texts().toString(), shows("Service unavailable"));
        assertFalse(shows("Getting your sensor ready…"));
    }

    @Test
    public void aCassetteLeftInIsRefused() {
        sensor.insertCassette();
        openDevices();
        connect();
        assertTrue(driver.texts().toString(), shows("Invalid cartridge"));
        assertFalse(shows("Getting your sensor ready…"));
    }

    @Test
    public void anElectrodeOffItsSlopeGetsTheSensorCheckInsteadOfAValue() {
        sensor.setSlope(0.03);
        loginAsDemo();
        openDevices();
        connect();
        insertCassetteCalibrateAndMeasure();
        assertTrue(driver.texts().toString(), soon(t -> t.startsWith("The sensor answered 30 mV")));
        assertTrue(driver.texts().toString(), shows("-"));
    }

    @Test
    public void aReadingTheBackendDoesNotTakeShowsTheErrorScreen() {
        openDevices();
        connect();
        server.stop();
        insertCassetteCalibrateAndMeasure();
        assertTrue(driver.texts().toString(), soon("Something went wrong"::equals));
        assertFalse(shows("Your result"));
    }
}
