/*
 * Drives a Bluetooth LE sensor through a shared BleManager and turns its control-pipe traffic into
 * calls on the screen set as callback. When BleManager reports the peripheral ready, onReady finds
 * the service, requests a battery read, subscribes to the control pipe and writes a first command.
 * Each notification then goes through onDataReceived and onCharacteristicChanged, which split it
 * into command, status and extra bytes for handleResponse. handleResponse answers some replies
 * with further writes, parses measurement frames into three lists and forwards events to the
 * callback. The lists, responseBuffer and handler last as long as the manager, which getInstance
 * shares between screens.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

/**
 * Construction only wires this object to the shared BleManager; nothing is connected or written
 * until BleManager calls onReady. Calling the constructor directly does not fill the companion's
 * instance, since only getInstance stores it there.
 */
class PotassiumIonSensorManager(context: Context) {

    /**
     * Held as a Fragment but cast to CalibrationCallbacks at every use, so whatever is stored here
     * must implement that interface or the cast throws. While it is null, each callback call does
     * nothing, but responses are still logged, stored and answered.
     */
    var callback: Fragment? = null

    @JvmField
    val bleManager: BleManager

    init {
        // BleManager.instance is created once, from the application context rather than the one
        // passed in, and every later manager reuses it. Its peripheral, gatt, characteristics and
        // write queue are therefore shared by all managers.
        if (BleManager.instance == null) {
            BleManager.instance = BleManager(context.applicationContext)
        }
        // The !! relies on the check just above having filled instance.
        bleManager = BleManager.instance!!
    }

    /**
     * Main-thread handler owned by this manager. Only the delayed callback after a 0x85 frame is
     * posted through it, so resetSession's removeCallbacksAndMessages cancels that post but not
     * the subscription retries, which use their own Handler.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Results are kept in arrival order: one AnalyteMeasurement per 0x82 frame here, per 0x84
     * frame in calibration2Results and per 0x86 frame in measurementResults. Repeated frames are
     * appended again, and nothing trims these lists except resetSession, which clears only the two
     * calibration lists.
     */
    val calibration1Results = arrayListOf<AnalyteMeasurement>()
    val calibration2Results = arrayListOf<AnalyteMeasurement>()
    val measurementResults = arrayListOf<AnalyteMeasurement>()

    /**
     * Sets up the shared BleManager for this sensor: writeDelay is zeroed and the listener below
     * receives its events. The listener's methods reach responseBuffer, which is declared further
     * down, only when they run and not while this block executes.
     */
    init {
        bleManager.apply {
            writeDelay = 0f
            listener = object : BleManagerListener {
                override val owner: Any
                    get() = this@PotassiumIonSensorManager

                // Each sensor the scan sees goes to the screen holding the callback (the scan list).
                override fun onDeviceFound(device: BluetoothDevice) {
                    (callback as CalibrationCallbacks?)?.onDeviceFound(device)
                }

                // What the sensor sends comes as a notification of the control pipe.
                override fun onDataReceived(data: ByteArray) {
                    // Using += on a list of arrays adds the frame as one element, so
                    // responseBuffer keeps every frame whole, including frames that the returns
                    // below then drop.
                    responseBuffer += data
                    // Without a peripheral or a discovered control pipe, the frame is only
                    // buffered and goes no further.
                    val p = bleManager.peripheral ?: return
                    // onDataReceived is not told which characteristic sent the data, so the
                    // control-pipe characteristic is always the one passed on.
                    onCharacteristicChanged(p, data, bleManager.characteristics[CONTROL_PIPE_UUID] ?: return)
                }

                override fun onConnectedPeripheral() {
                    // Not used.
                }

                override fun onDisconnectedPeripheral() {
                    // Not used.
                }

                // Runs the start-up order for a new connection: find the service, request the
                // battery read, subscribe to the control pipe, then write the first command. The
                // state bytes are only logged.
                override fun onReady(peripheral: BluetoothGatt?, state: ByteArray) {

                    val hex = state.joinToString(separator = " ") { b ->
                        String.format("%02X", b.toUByte().toInt())
                    }
                    Log.i("PotassiumIonRenalyseSensorDeviceManager", "onReady -> peripheral=$peripheral, state=$hex")

                    val p = bleManager.peripheral ?: return
                    // The first service UUID is tried, then the second. A NullPointerException
                    // from getService counts as not found. If neither service is present, setup
                    // stops before any read, subscription or write.
                    var svc: BluetoothGattService? =
                        try { p.getService(UUID.fromString("49535343-FFF1-7E5A-08D1-C7997C34AB3E")) }
                        catch (e: NullPointerException) { null }
                    if (svc == null) {
                        svc = try { p.getService(UUID.fromString("49535343-FE7F-4E82-AFA8-86C9B9FBA837")) }
                        catch (e: NullPointerException) { null }
                    }
                    if (svc == null) {
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Service not found")
                        return
                    }
                    // 3) Identify characteristics
                    val controlPipe = svc?.getCharacteristic(CONTROL_PIPE_UUID)
                    // Either characteristic may be missing, and each step below that needs one is
                    // skipped on its own. A sensor without the battery characteristic is still
                    // subscribed and started.
                    val batLevelCh = svc?.getCharacteristic(BAT_LEVEL_UUID)

                    // 4) Auto-read Batt Level (optional)
                    batLevelCh?.let {
                        Log.i("PotassiumIonRenalyseSensorDeviceManager", "Battery Level -> readCharacteristic")
                        // The value arrives later in onCharacteristicRead, not here.
                        p.readCharacteristic(it)
                    }

                    // 5) Subscribe to the control pipe
                    controlPipe?.let {
                        Log.i("PotassiumIonRenalyseSensorDeviceManager", "Control Pipe -> setNotify(true)")
                        // subscribeToControlPipe looks the characteristic up again in
                        // bleManager.characteristics and keeps retrying every 500 ms until it
                        // appears there.
                        subscribeToControlPipe()
                    }

                    // 6) Auto-test - Start Measurement
                    // Send the 0x89 start command to the control pipe after everything is set up.
                    val initData = byteArrayOf(0x89.toByte(), 0x06.toByte())
                    // Written whether or not controlPipe was found, because writeToControlPipe
                    // addresses the characteristic through BleManager by UUID. It is issued
                    // straight after the subscription calls return.
                    writeToControlPipe(initData)
                }

                // --- 1) Characteristic read (e.g. Battery Level) ---
                override fun onCharacteristicRead(peripheral: BluetoothGatt, data: ByteArray, characteristic: BluetoothGattCharacteristic, status: Int) {
                    // Two UUIDs count as battery level: BAT_LEVEL_UUID and a second one. The level
                    // is the first byte read as unsigned, so 0x5A gives 90 and 0xFF gives 255,
                    // while an empty value logs -1. Any other characteristic is logged as hex
                    // together with the status.
                    if (characteristic.uuid == UUID.fromString("0000FFF3-0000-1000-8000-00805F9B34FB")
                        || characteristic.uuid == UUID.fromString("49535343-FFF3-7E5A-08D1-C7997C34AB3E")
                    ) {
                        val battery = data.firstOrNull()?.toInt()?.and(0xFF) ?: -1
                        Log.i("PotassiumIonRenalyseSensorDeviceManager", "Battery Level read -> $battery%")
                    } else {
                        val hex = data.joinToString(separator = " ") { b ->
                            String.format("%02X", b.toUByte().toInt())
                        }
                        Log.i("PotassiumIonRenalyseSensorDeviceManager", "onCharacteristicRead: ${characteristic.uuid} -> $hex (status=$status)")
                    }
                }

                // --- 2) Characteristic write callback ---
                override fun onCharacteristicWrite(peripheral: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
                    // Only logs. Three UUIDs count as the control pipe here, and the bytes shown
                    // are whatever value the characteristic object holds when the callback runs.
                    val charUuid = characteristic?.uuid
                    // For the control pipe
                    if (charUuid == CONTROL_PIPE_UUID
                        || charUuid == UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB")
                        || charUuid == UUID.fromString("49535343-FFF2-7E5A-08D1-C7997C34AB3E")
                    ) {
                        val writeData = characteristic?.value ?: byteArrayOf()
                        val writeHex = writeData.joinToString(" ") { b -> String.format("%02X", b.toUByte().toInt()) }
                        Log.i("PotassiumIonRenalyseSensorDeviceManager", "writeDataToControlPipe -> onCharacteristicWrite -> status=$status, data=($writeHex)")
                    }
                }

                // --- 3) Characteristic changed (notify) ---
                override fun onCharacteristicChanged(
                    peripheral: BluetoothGatt,
                    data: ByteArray,
                    characteristic: BluetoothGattCharacteristic
                ) {
                    val changedHex = data.joinToString(separator = " ") { b ->
                        String.format("%02X", b.toUByte().toInt())
                    }
                    Log.i("PotassiumIonRenalyseSensorDeviceManager", "onCharacteristicChanged(${characteristic.uuid}) -> $changedHex")

                    // Each frame is read as [command][status][extra...]. For 86 00 followed by 15
                    // bytes, cmdByte is 0x86, statusByte is 0x00 and extraData is those 15 bytes.
                    // A frame must hold at least two bytes, since data[1] is read without a size
                    // check; a two-byte frame gives empty extraData.
                    handleResponse(data[0], data[1], if (data.count() > 2) data.copyOfRange(2, data.count()) else byteArrayOf())
                }

                // --- 4) Notify started callback ---
                //data returns 01 00 if started, 00 00 if stopped
                override fun onNotifyStarted(peripheral: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, data: ByteArray) {
                    val startHex = data.joinToString(separator = " ") { b ->
                        String.format("%02X", b.toUByte().toInt())
                    }
                    Log.i("PotassiumIonRenalyseSensorDeviceManager", "onNotifyStarted -> ${characteristic?.uuid} -> $startHex")
                    //if notify is not start (00 00), then start it again
                    if(data[0] == 0x00.toByte() && data[1] == 0x00.toByte()){
                        // Each 00 00 report resubscribes, with no cap on repeats. data must hold
                        // at least two bytes, because data[0] and data[1] are read unchecked.
                        subscribeToControlPipe()
                    }
                }

                // --- 5) RSSI callback ---
                override fun onReadRssi(rssi: Int) {
                    Log.i("PotassiumIonRenalyseSensorDeviceManager", "onReadRssi -> $rssi dBm")
                }

                override fun onNotifyStopped(
                    peripheral: BluetoothGatt?,
                    characteristic: BluetoothGattCharacteristic?,
                    data: ByteArray?
                ) {
                    // Not used.
                }
            }
        }
    }

    // -----------------------------------------------------------
    //                CONFIG / UUID Constants
    // -----------------------------------------------------------
    companion object {

        /**
         * Filled only by getInstance, and separate from BleManager.instance, which the constructor
         * manages.
         */
        @JvmField
        var instance: PotassiumIonSensorManager? = null

        /**
         * Key under which BleManager.characteristics holds the control pipe. Writes, the
         * notification subscription and onDataReceived's lookup all go through it.
         */
        @JvmField
        val CONTROL_PIPE_UUID: UUID = UUID.fromString("49535343-4C8A-39B3-2F49-511CFF073B7E")

        /**
         * Also one of the two UUIDs that onCharacteristicRead treats as battery level.
         */
        @JvmField
        val BAT_LEVEL_UUID: UUID = UUID.fromString("49535343-FFF3-7E5A-08D1-C7997C34AB3E")

        /** The one manager that the sensor screens share, made on first use. */
        @JvmStatic
        fun getInstance(context: Context): PotassiumIonSensorManager =
            instance ?: PotassiumIonSensorManager(context).also { instance = it }

        /**
         * Gives two uppercase hex digits per byte. %X on a negative Byte prints its unsigned form,
         * so the byte 0x8A (-118) gives "8A" rather than a sign-extended value.
         */
        @JvmStatic
        fun Byte.toHex(): String = "%02X".format(this)

        /**
         * Debug log of one parsed measurement. Analyte codes 0x01, 0x02 and 0x03 get a name, and
         * anything else prints as Unknown.
         */
        @JvmStatic
        fun logMeasurement(label: String, r: AnalyteMeasurement) {
            Log.d(
                "PotassiumIonRenalyseSensorDeviceManager",
                "$label: ${
                    when (r.analyte) {
                        0x01 -> "Potassium"
                        0x02 -> "Hemoglobin"
                        0x03 -> "Creatine"
                        else -> "Unknown"
                    }
                }, measurementNumber=${r.measurementNumber}, " +
                        "measurementValue=${r.measurementValue}, batLevel=${r.batLevel}, errors=${r.errors}"
            )
        }

        /**
         * Takes the extra data of a 0x82, 0x84 or 0x86 frame, which is the notification without
         * its command and status bytes. Byte 0 is skipped. Bytes 1 to 14 are read as status (1),
         * analyte (1), measurement number (2), value (8, IEEE double), battery level (1) and
         * errors (1), 14 bytes in all. Anything past byte 14 is ignored.
         */
        @JvmStatic
        fun parseMeasurement(data: ByteArray): AnalyteMeasurement? {
            // Returns null for fewer than 15 bytes, which handleResponse turns into onError.
            // Without this check, ByteBuffer.wrap would throw, since offset 1 plus length 14 would
            // run past the array.
            if (data.size < 15) return null // 1 (CID) + 14 (payload) = 15 bytes
            // The view starts at offset 1 with 14 bytes remaining, so the gets below advance from
            // data[1]. Little-endian order matters for the short and the double.
            val buf = ByteBuffer.wrap(data, 1, 14)
                .order(ByteOrder.LITTLE_ENDIAN)
            // Single bytes are masked to 0..255, so 0xFF reads as 255 rather than -1.
            val status         = buf.get().toInt() and 0xFF
            val analyte        = buf.get().toInt() and 0xFF
            // Masked to 0..65535: the bytes 2C 01 give 0x012C = 300, and FF FF gives 65535 rather
            // than -1.
            val measNum        = buf.short.toInt() and 0xFFFF
            // Eight bytes, low byte first: 00 00 00 00 00 00 10 40 decode to 4.0.
            val measValue      = buf.double
            val batLevel       = buf.get().toInt() and 0xFF
            val errors         = buf.get().toInt() and 0xFF
            return AnalyteMeasurement(status, analyte, measNum, measValue, batLevel, errors)
        }
    }

    /** The names the screens and GattEventHandler use for the manager's parts. */
    val bluetoothManager: BleManager
        get() = bleManager

    val host: Fragment?
        get() = callback

    /**
     * screen must also be a Fragment, or the cast throws ClassCastException. Passing null clears
     * the callback, so later events are only logged and stored.
     */
    fun setCallback(screen: CalibrationCallbacks?) {
        callback = screen as Fragment?
    }

    /**
     * sendByte and sendCommand both do the same write without response to the control pipe that
     * writeToControlPipe does.
     */
    fun sendByte(data: ByteArray) = writeToControlPipe(data)

    fun sendCommand(data: ByteArray) = writeToControlPipe(data)

    @JvmName("calibration1ResultList")
    fun getCalibration1Results(): List<AnalyteMeasurement> = calibration1Results

    /**
     * Renamed on the JVM for the same clash with the property getter, and also returns the live
     * list.
     */
    @JvmName("calibration2ResultList")
    fun getCalibration2Results(): List<AnalyteMeasurement> = calibration2Results

    @JvmName("measurementResultList")
    fun getMeasurementResults(): List<AnalyteMeasurement> = measurementResults

    /** The state of one connection, cleared when a new one comes up (GattEventHandler). */
    val commandQueue: MutableList<QueuedWrite>
        get() = bleManager.writeQueue

    /** Every frame the sensor sent during this connection. */
    val responseBuffer = mutableListOf<ByteArray>()

    /**
     * Another name for measurementResults. Callers can change the list through it.
     */
    val readings: MutableList<AnalyteMeasurement>
        get() = measurementResults

    /**
     * Clears both calibration lists and cancels anything posted on handler, such as the pending
     * onCassetteInserted after 0x85. measurementResults, responseBuffer and the write queue are
     * left as they are, and subscription retries posted on their own Handler keep running.
     */
    fun resetSession() {
        calibration1Results.clear()
        calibration2Results.clear()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Writes [data] to the Control Pipe.
     */
    fun writeToControlPipe(data: ByteArray) {
        Log.i("PotassiumIonRenalyseSensorDeviceManager", "writeDataToControlPipe -> data=${data.joinToString { it.toHex() }}")
        // Sent as a write without response. Any answer from the sensor comes back as a
        // control-pipe notification and reaches handleResponse.
        bleManager.writeCharacteristic(CONTROL_PIPE_UUID, data, writeWithResponse = false)
    }

    /**
     * Subscribe to the Control Pipe.
     */
    fun subscribeToControlPipe() {
        // Until bleManager.characteristics holds the control pipe, this reschedules itself every
        // 500 ms on a fresh main-thread Handler, with no retry limit. Nothing in this class
        // cancels these posts.
        val controlPipeChar = bleManager.characteristics[CONTROL_PIPE_UUID]
        if (controlPipeChar == null) {
            Handler(Looper.getMainLooper()).postDelayed({ subscribeToControlPipe() }, 500)
            Log.d("PotassiumIonRenalyseSensorDeviceManager", "Control Pipe not found, retrying subscription...")
            return
        }

        // Enable local notifications only if the characteristic supports NOTIFY
        val notifyChar = bleManager.characteristics[CONTROL_PIPE_UUID]
        val setNotifySuccess: Boolean
        if (notifyChar == null) {
            Log.d("BluetoothManager", "\u26d4\ufe0f Characteristic $CONTROL_PIPE_UUID not found.")
            setNotifySuccess = false
        } else {
            val gatt: BluetoothGatt? = bleManager.gatt
            if (gatt != null) {
                // Local notification is enabled only when the characteristic advertises NOTIFY.
                // The result is only logged and does not stop the descriptor write below.
                if (notifyChar.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                    setNotifySuccess = true
                    gatt.setCharacteristicNotification(notifyChar, true)
                    Log.d("BluetoothManager", "\u2705 setCharacteristicNotification($CONTROL_PIPE_UUID, true) called")
                } else {
                    Log.d("BluetoothManager", "\u26d4\ufe0f Characteristic $CONTROL_PIPE_UUID does NOT have NOTIFY property.")
                    setNotifySuccess = false
                }
            } else {
                setNotifySuccess = false
            }
        }
        Log.d("PotassiumIonRenalyseSensorDeviceManager", "subscribeToControlPipe -> setNotify success=$setNotifySuccess")

        // The standard Client Characteristic Configuration descriptor. Writing
        // ENABLE_NOTIFICATION_VALUE to it asks the sensor itself to start notifying, which
        // setCharacteristicNotification alone does not do.
        val cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")
        val descriptor: BluetoothGattDescriptor? = controlPipeChar.getDescriptor(cccdUuid)
        if (descriptor == null) {
            Log.d("PotassiumIonRenalyseSensorDeviceManager", "subscribeToControlPipe -> Descriptor not found for Control Pipe")
            return
        }

        val enableValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        var writeResult = false
        val descriptorGatt: BluetoothGatt? = bleManager.gatt
        if (descriptorGatt != null) {
            descriptor.value = enableValue
            // A true result only means the request was started. A false result is logged and not
            // retried here.
            writeResult = descriptorGatt.writeDescriptor(descriptor)
            Log.d("BluetoothManager", "\u2705 writeDescriptor: ${descriptor.uuid}, result=$writeResult")
        }
        Log.d("PotassiumIonRenalyseSensorDeviceManager", "subscribeToControlPipe -> Descriptor write result: $writeResult")
    }

    /**
     * Handles the response from the control pipe and executes the logic
     * defined for each command (e.g. start measurements, finish calibration, etc.).
     */
    fun handleResponse(cmdByte: Byte, statusByte: Byte, extraData: ByteArray) {
        // Masking gives 0..255, so the when cases written as hex literals match. The byte 0x8A is
        // -118 as a Byte but 138, which is 0x8A, as cmdInt.
        val cmdInt = cmdByte.toInt() and 0xFF  // for safety, convert to Int
        val statusInt = statusByte.toInt() and 0xFF

        // Possible statuses:
        // 0x00 - OK
        // 0x01 - Invalid OpCode
        // 0x02 - Invalid parameter
        // 0x03 - Failure
        // other - Unknown state
        when (cmdInt) {
            // A status of 0x00 is answered with 8A 01 01. Any other status, known or not, ends in
            // onError and writes nothing.
            0x40 -> {// Work mode

                when (statusInt) {
                    0x00 -> {
                        Log.d("PotassiumIonRenalyseSensorDeviceManager", "Work mode: No errors – results within acceptable values")
                        val data = byteArrayOf((0x8A).toByte(), (1).toByte(), (1).toByte())
                        writeToControlPipe(data)
                    }
                    0x01 -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Work mode: Invalid OpCode")
                    }
                    0x02 -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Work mode: Invalid parameter")
                    }
                    0x03 -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Work mode: Failure")
                    }
                    else -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Work mode: Unknown state: ${statusByte.toHex()}")
                    }
                }
            }
            0x41 -> { // Device state
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "Device state: OK")
                    // extraData is read as [battery, phase, error code]. With fewer than three
                    // bytes, onError is called and no reply is written. Phase and error code are
                    // only logged.
                    if (extraData.size >= 3) {
                        val batteryLevel = extraData[0].toInt() and 0xFF
                        val phase = extraData[1].toInt() and 0xFF
                        val errorCode = extraData[2].toInt() and 0xFF
                        Log.d("PotassiumIonRenalyseSensorDeviceManager", "Battery: $batteryLevel, Phase: $phase, Error code: $errorCode")

                        // Battery below 10 calls onLowBattery and stops. Extra data 09 .. .. stops
                        // here, while 0A .. .. goes on to the reply.
                        if(batteryLevel < 10){
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Device state: Low battery")
                            (callback as CalibrationCallbacks?)?.onLowBattery()
                            return
                        }
                    } else {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Device state: Insufficient extra data")
                        return
                    }

                    // Written only when the status is OK, extraData has three bytes and battery is
                    // at least 10.
                    val data = byteArrayOf(0x8A.toByte(), 1.toByte(), 2.toByte())
                    writeToControlPipe(data)
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Device state: Invalid OpCode")
                        }

                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Device state: Invalid parameter")
                        }

                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Device state: Failure")
                        }

                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Device state: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            // Commands 0x42 to 0x47 share one pattern. Status 0x00 is only logged and nothing is
            // written back, while every nonzero status, known or not, calls onError.
            0x42 -> { // Start/Continue Session
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "Start/Continue session: OK")
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start/Continue session: Invalid OpCode")
                        }
                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start/Continue session: Invalid parameter")
                        }
                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start/Continue session: Failure")
                        }
                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start/Continue session: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            0x43 -> { // Turn Off Device
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "Turn off device: OK")
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Turn off device: Invalid OpCode")
                        }
                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Turn off device: Invalid parameter")
                        }
                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Turn off device: Failure")
                        }
                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Turn off device: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            0x44 -> { // Start Calibration 1
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 1: OK")
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 1: Invalid OpCode")
                        }
                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 1: Invalid parameter")
                        }
                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 1: Failure")
                        }
                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 1: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            0x45 -> { // Start Calibration 2
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 2: OK")
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 2: Invalid OpCode")
                        }
                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 2: Invalid parameter")
                        }
                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 2: Failure")
                        }
                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start calibration 2: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            0x46 -> { // Start Measurements
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "Start measurements: OK")
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start measurements: Invalid OpCode")
                        }

                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start measurements: Invalid parameter")
                        }

                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start measurements: Failure")
                        }

                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "Start measurements: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            0x47 -> { // End - Remove cassette
                if (statusInt == 0x00) {
                    Log.d("PotassiumIonRenalyseSensorDeviceManager", "End - Remove cassette: OK")
                } else {
                    when (statusInt) {
                        0x01 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "End - Remove cassette: Invalid OpCode")
                        }

                        0x02 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "End - Remove cassette: Invalid parameter")
                        }

                        0x03 -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "End - Remove cassette: Failure")
                        }

                        else -> {
                            (callback as CalibrationCallbacks?)?.onError()
                            Log.e("PotassiumIonRenalyseSensorDeviceManager", "End - Remove cassette: Unknown state: ${statusByte.toHex()}")
                        }
                    }
                }
            }

            // Status 0x00 asks for cassette removal. Statuses 0x01, 0x02, 0x04, 0x06 and 0x07 map
            // to onTimeout, while 0x03, 0x05 and unknown values map to onError.
            0x80 -> { // Maneuver Management
                when (statusInt) {
                    0x00 -> {
                        Log.d("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Cassette removal required")
                        // Call the callback to inform about cassette removal requirement
                        (callback as CalibrationCallbacks?)?.onCassetteRemovalRequired()
                    }

                    0x01 -> {
                        (callback as CalibrationCallbacks?)?.onTimeout()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Timeout: Cassette not removed")
                    }

                    0x02 -> {
                        (callback as CalibrationCallbacks?)?.onTimeout()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Timeout: Calibration 1 command not received")
                    }

                    0x03 -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Maneuver: Calibration 1 not positioned")
                    }

                    0x04 -> {
                        (callback as CalibrationCallbacks?)?.onTimeout()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Timeout: Calibration 2 command not received")
                    }

                    0x05 -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Maneuver: Calibration 2 not positioned")
                    }

                    0x06 -> {
                        (callback as CalibrationCallbacks?)?.onTimeout()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Timeout: Cassette not removed")
                    }

                    0x07 -> {
                        (callback as CalibrationCallbacks?)?.onTimeout()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Timeout: Continue session command not received")
                    }

                    else -> {
                        (callback as CalibrationCallbacks?)?.onError()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Maneuver management: Unknown state: ${statusByte.toHex()}")
                    }
                }
            }

            0x81 -> { // Cassette State Management
                // Each known status maps to its own callback. An unknown status is only logged
                // and, unlike the other commands, does not call onError.
                when (statusInt) {
                    0x00 -> {
                        (callback as CalibrationCallbacks?)?.onCassetteInserted()
                        Log.d("PotassiumIonRenalyseSensorDeviceManager", "Cassette state: Cassette inserted")
                    }

                    0x01 -> {
                        (callback as CalibrationCallbacks?)?.onCassetteRemoved()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Cassette state: Cassette removed")
                    }

                    0x02 -> {
                        (callback as CalibrationCallbacks?)?.onPumpCannotGoHome()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Cassette state: Cassette present - Pump cannot go home")
                    }

                    0x03 -> {
                        (callback as CalibrationCallbacks?)?.onPumpAtHome()
                        Log.e("PotassiumIonRenalyseSensorDeviceManager", "Cassette state: Insert cassette - Pump at home")
                    }

                    else -> Log.e("PotassiumIonRenalyseSensorDeviceManager", "Cassette state: Unknown state: ${statusByte.toHex()}")
                }
            }

            0x82 -> { // Calibration 1 results
                // parseMeasurement needs 15 extra bytes, so a full 0x82 frame is 17 bytes long. A
                // shorter frame calls onError, and the return leaves handleResponse without
                // storing anything.
                val r = parseMeasurement(extraData) ?: run {
                    (callback as CalibrationCallbacks?)?.onError()
                    Log.e("PotassiumIonRenalyseSensorDeviceManager", "Calibration 1 response: insufficient extra data, size=${extraData.size}")
                    return
                }
                // Appended without checking measurementNumber, so a repeated frame is stored
                // twice.
                calibration1Results += r
                logMeasurement("Calibration 1", r)
            }

            0x83 -> { // Calibration 1 completed
                (callback as CalibrationCallbacks?)?.onCalibration1Complete()
                Log.d("PotassiumIonRenalyseSensorDeviceManager", "End calibration 1: OK")
            }

            0x84 -> { // Calibration 2 results
                val r = parseMeasurement(extraData) ?: run {
                    (callback as CalibrationCallbacks?)?.onError()
                    Log.e("PotassiumIonRenalyseSensorDeviceManager", "Calibration 2 response: insufficient extra data, size=${extraData.size}")
                    return
                }
                calibration2Results += r
                logMeasurement("Calibration 2", r)
            }

            0x85 -> { // Calibration 2 completed
                Log.d("PotassiumIonRenalyseSensorDeviceManager", "End calibration 2: OK")
                // The callback is looked up when the 10 000 ms delay ends, not now. It therefore
                // goes to whichever screen is registered then, or nowhere if none is. resetSession
                // cancels it if it has not fired yet.
                handler.postDelayed({
                    (callback as CalibrationCallbacks?)?.onCassetteInserted()
                }, 10000)
            }

            // Same parsing and size rule as 0x82. Results go to measurementResults, which
            // resetSession does not clear.
            0x86 -> { // Measurement values
                val r = parseMeasurement(extraData) ?: run {
                    (callback as CalibrationCallbacks?)?.onError()
                    Log.e("PotassiumIonRenalyseSensorDeviceManager", "Measurement values response: insufficient extra data, size=${extraData.size}")
                    return
                }
                measurementResults += r
                logMeasurement("Measurement values", r)
            }

            // Only informs the callback. measurementResults keeps its records for the screen to
            // read.
            0x87 -> { // End measurements
                Log.d("PotassiumIonRenalyseSensorDeviceManager", "End measurements: OK")
                (callback as CalibrationCallbacks?)?.onMeasurementsComplete()
            }

            else -> {
                (callback as CalibrationCallbacks?)?.onError()
                // Any command byte without a case above calls onError and then logs the whole
                // frame. This includes 0x89 and 0x8A, which this class itself writes.
                Log.d(
                    "PotassiumIonRenalyseSensorDeviceManager",
                    "Unhandled response - Command: ${cmdByte.toHex()}, " +
                            "Status: ${statusByte.toHex()}, Extra data: ${extraData.joinToString { it.toHex() }}"
                )
            }
        }
    }

}
