package unnamed;

import android.bluetooth.BluetoothDevice;

/**
 * What a sensor screen hears while it holds PotassiumIonSensorManager's callback: the devices the
 * scan finds, the connection (from GattEventHandler) and the sensor's own events (from
 * handleResponse). Every event may be left out; the sensor's events default to the screen event
 * that shows them, so each screen acts on the ones its step knows.
 */
public interface CalibrationCallbacks {

    // --- scan and connection ---

    default void onScanStarted() {}

    default void onScanStopped() {}

    default void onDeviceFound(BluetoothDevice device) {}

    default void onDiscoveryFinished() {}

    default void onDeviceConnecting(BluetoothDevice device) {}

    default void onDeviceConnected(BluetoothDevice device) {}

    default void onDeviceBonded(BluetoothDevice device) {}

    default void onDeviceBondingChanged(BluetoothDevice device) {}

    default void onDeviceDisconnected() {}

    /** The link to the sensor dropped. */
    default void onDeviceDisconnected(BluetoothDevice device) {
        onConnectionLost(device);
    }

    default void onConnectionLost(BluetoothDevice device) {
        showConnectionErrorDialog();
    }

    default void onBluetoothReady() {}

    default void onAdapterEnabled() {}

    default void onAdapterDisabled() {}

    default void onPermissionDenied() {}

    default void onConnectionTimeout() {}

    // --- the sensor's events ---

    /** A command was refused (invalid opcode or parameter, failure) or an answer made no sense. */
    default void onError() {
        showErrorDialog();
    }

    /** The sensor waited too long for the next step. */
    default void onTimeout() {
        showRetryDialog();
    }

    /** The sensor's battery is too low to start. */
    default void onLowBattery() {
        onCalibrationPaused();
    }

    /** A cassette was already in: the pump cannot go back to its start. */
    default void onPumpCannotGoHome() {
        showErrorDialog();
    }

    /** The pump is at its start and the sensor waits for the cassette. */
    default void onPumpAtHome() {
        onCalibrationProgress();
    }

    default void onCassetteInserted() {
        onCartridgeInserted();
    }

    default void onCassetteRemoved() {
        onCartridgeRemoved();
    }

    default void onCassetteRemovalRequired() {}

    default void onCalibration1Complete() {
        beginCalibrationStep();
    }

    default void onMeasurementsComplete() {
        showNextScreen();
    }

    // --- what the screens show ---

    default void onCartridgeInserted() {}

    default void onCartridgeRemoved() {}

    default void onCalibrationStarted() {}

    default void onCalibrationStopped() {}

    default void onCalibrationPaused() {}

    default void onCalibrationFailed() {}

    default void onCalibrationProgress() {}

    default void beginCalibrationStep() {}

    default void showCalibrationComplete() {}

    default void showNextScreen() {}

    default void showErrorDialog() {}

    default void showConnectionErrorDialog() {}

    default void showRetryDialog() {}

    default void showPairingError() {}

    default void showConnectionError() {}

    default void showScanError() {}
}
