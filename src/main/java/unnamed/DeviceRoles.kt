package unnamed

/** The names GattEventHandler gives the sensor manager (its listener's owner) and the screen it reports to. */
typealias DeviceController = PotassiumIonSensorManager

typealias DeviceScreen = CalibrationCallbacks
