package app.bluetooth.ui

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import app.callbacks.ActionClickListener
import app.diet.StackedFragment
import callbacks.ConditionsRunnable
import com.pelrolor.nootric.R
import timber.log.Timber
import unnamed.CalibrationCallbacks
import unnamed.PotassiumIonSensorManager

/**
 * Lists nearby sensors while resumed. Each found device gets one table row keyed by its shown
 * name, and its row is dropped once its expiry in lastSeen passes.
 */
class ScanFragment : StackedFragment(),
    CalibrationCallbacks {

    @JvmField var scanManager: PotassiumIonSensorManager? = null
    private var handler: Handler? = null
    @JvmField var deviceTable: TableLayout? = null
    @JvmField var emptyView: View? = null
    /**
     * Holds an expiry time per device (time seen plus timeoutMillis), not the time it was seen.
     */
    private val lastSeen = mutableMapOf<BluetoothDevice, Long>()
    private val timeoutMillis = 5000L
    @JvmField var overlayView: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inicjalizacja PotassiumIonSensorManager
        scanManager = PotassiumIonSensorManager.getInstance(requireContext())
        // Uses the main looper, so the delayed ScanTask posts run on the UI thread and may touch
        // the table.
        handler = Handler(Looper.getMainLooper())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_scan, container, false)

        // Inicjalizacja widoków
        val progressBar = view.findViewById<ProgressBar>(R.id.fragment_scan_progressbar)
        val statusTextView = view.findViewById<TextView>(R.id.fragment_scan_status)
        deviceTable = view.findViewById<TableLayout>(R.id.deviceTable)
        emptyView = view.findViewById<View>(R.id.emptyView)
        overlayView = view.findViewById<FrameLayout>(R.id.fragment_container)


        return view
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on only between onResume and onPause, which clears the flag.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Registered again on every resume because ConnectingFragment2 takes over or clears the
        // manager's callback.
        scanManager?.setCallback(this)
        deviceTable?.visibility = View.VISIBLE
        emptyView?.visibility = View.VISIBLE
        // The overlay holds the error or progress screens that ConnectingFragment2 puts in
        // fragment_container, so hiding it shows the list again.
        overlayView?.visibility = View.GONE
        Timber.d("Starting Bluetooth scan...")
        // Rows from an earlier visit stay in the table. Their entries get a fresh expiry, so the
        // sweeps drop them unless onDeviceFound renews it.
        val expiry = System.currentTimeMillis() + timeoutMillis
        lastSeen.entries.forEach { it.setValue(expiry) }
        activity?.let { activity ->
            scanManager?.let { manager ->
                val bluetoothManager = manager.bluetoothManager
                if (!bluetoothManager.hasPermissions(activity)) {
                    Log.d("BluetoothManager", "\u26d4\ufe0f Permissions not granted. Cannot start scan.")
                } else {
                    val scanner = bluetoothManager.bluetoothLeScanner
                    if (scanner == null) {
                        Log.d("BluetoothManager", "\u26d4\ufe0f bluetoothLeScanner is null. Can't scan.")
                    } else if (!bluetoothManager.isScanning) {
                        // The flag lives on the shared manager and is set before startScan, so a
                        // second resume does not start a duplicate scan.
                        bluetoothManager.isScanning = true
                        scanner.startScan(bluetoothManager.scanCallback)
                        Log.d("BluetoothManager", "\u2705 BT scan started...")
                    } else {
                        Log.d("BluetoothManager", "\u2705 The scan is already running")
                    }
                }
            }
        }

        // Schedules the first ScanTask a second after resume. stopScan drops it and any later
        // ones.
        handler?.postDelayed(ScanTask(this, 0), 1000)
    }

    /**
     * Drops devices whose expiry has passed and removes their rows, then queues the next ScanTask.
     */
    fun removeStaleDevices() {
        val now = System.currentTimeMillis()

        // Iterate over devices in lastSeen to check for inactivity
        val iterator = lastSeen.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val device = entry.key
            val lastSeenTime = entry.value

            // Remove devices that have been inactive for too long
            if (now > lastSeenTime) {
                Timber.d("Device removed due to inactivity: ${device.name}")
                // Removes through the iterator, because removing from lastSeen directly inside
                // this loop throws ConcurrentModificationException.
                iterator.remove()  // Remove from lastSeen map

                // Remove the corresponding row from the table
                deviceTable?.let { it ->
                    for (i in 0 until it.childCount) {
                        val row = it.getChildAt(i) as? TableRow
                        val nameLayout = row?.getChildAt(0) as? LinearLayout
                        val deviceNameTextView = nameLayout?.getChildAt(0) as? TextView
                        // Uses the same matching rule as onDeviceFound: the first TextView of the
                        // row's first LinearLayout, with null names shown as "Unknown". Devices
                        // that share a shown name share one row.
                        if (deviceNameTextView?.text == device.name ?: "Unknown") {
                            Timber.d("Removing row for device: ${device.name}")
                            // Stops right after the removal, since childCount and the indexes
                            // shift once a view is removed.
                            it.removeView(row) // Remove the row from the table
                            break // Exit loop once the correct row is found and removed
                        }
                    }
                }
            }
        }

        // Repeats the sweep once per second until stopScan clears the handler.
        handler?.postDelayed(ScanTask(this, 1), 1000)
    }

    fun stopScan() {
        Timber.d("Stopping Bluetooth scan...")
        // Skips the scanner work when detached, but pending handler tasks are still cleared below.
        if (activity != null) {
            scanManager?.let { manager ->
                val bluetoothManager = manager.bluetoothManager
                if (bluetoothManager.isScanning) {
                    val scanner = bluetoothManager.bluetoothLeScanner
                    if (scanner != null) {
                        bluetoothManager.isScanning = false
                        scanner.stopScan(bluetoothManager.scanCallback)
                        Log.d("BluetoothManager", "\u2705 BT scan stopped...")
                    } else {
                        Log.d("BluetoothManager", "\u2705 Scan was not running or scanner is null.")
                    }
                } else {
                    Log.d("BluetoothManager", "\u2705 Scan was not running or scanner is null.")
                }
            }
        }
        // Clears both the first ScanTask and the chained ones, so no sweep runs after pause.
        handler?.removeCallbacksAndMessages(null) // Usuwa wszystkie wcześniej zaplanowane zadania
    }

    override fun onPause() {
        super.onPause()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        stopScan()
    }

    override fun onCartridgeInserted() {}

    override fun onCartridgeRemoved() {}

    /**
     * device.name is read without a permission check here. onResume only starts the scan after
     * hasPermissions passes.
     */
    @SuppressLint("MissingPermission")
    override fun onDeviceFound(device: BluetoothDevice?) {
        val now = System.currentTimeMillis()

        // A known device only gets a new expiry at the end, and no row is touched.
        if (lastSeen.containsKey(device)) {
            Timber.d("Device updated: ${device?.name}")
        } else {
            Timber.d("Device added: ${device?.name}")

            // Check if the device already exists in the table
            for (i in 0 until (deviceTable?.childCount ?: 0)) {
                val row = deviceTable?.getChildAt(i) as? TableRow
                val deviceNameTextView = row?.getChildAt(0) as? LinearLayout
                val textView = deviceNameTextView?.getChildAt(0) as? TextView
                if (textView?.text == device?.name ?: "Unknown") {
                    Timber.d("Device already exists in table: ${device?.name}")
                    // Reuses a row of the same name that has no entry of its own. A null device
                    // returns without an entry.
                    lastSeen[device ?: return] = now + timeoutMillis
                    return // Skip adding the device if it already exists
                }
            }

            // Create a TableRow for this device
            val row = TableRow(requireContext()).apply {
                layoutParams = TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER_VERTICAL
            }

            // Create a LinearLayout to hold the device name and label
            val nestedLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = TableRow.LayoutParams(
                    0, // Width
                    LinearLayout.LayoutParams.WRAP_CONTENT, // Height
                    1f // Weight
                )
            }

            // Create a TextView for the device name
            val deviceNameTextView = TextView(requireContext()).apply {
                text = device?.name ?: "Unknown" // Handle null device names
                setPadding(24, 24, 24, 4)
                textSize = 16f
                setTextColor(requireContext().getColor(android.R.color.black)) // Set text color to black
            }

            // Create a TextView for the additional label
            val labelTextView = TextView(requireContext()).apply {
                text = getText(R.string.paired_label) // Set the label text from getText()
                setPadding(24, 0, 24, 24)
                textSize = 12f
                setTextColor(requireContext().getColor(android.R.color.darker_gray)) //Color set to gray
            }

            // Add the TextView and label TextView to the nested LinearLayout
            nestedLayout.addView(deviceNameTextView)
            nestedLayout.addView(labelTextView)

            // Create an ImageView for the disconnect icon
            val disconnectIcon = ImageView(requireContext()).apply {
                setImageResource(R.drawable.ic_disconnect)
                layoutParams = TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 16, 0) // Add margin
                }
                // This value is in pixels, as are the paddings above.
                minimumHeight = 48
            }

            // Add the nested LinearLayout and the disconnect icon to the TableRow
            row.addView(nestedLayout) // Add the device name layout
            row.addView(disconnectIcon) // Add the disconnect icon

            row.setOnClickListener(ActionClickListener(19, this, device))

            deviceTable?.addView(row) // Add the row to the table

        }
        // A null device returns here, so it never enters lastSeen.
        lastSeen[device ?: return] = now + timeoutMillis
    }


    override fun onCalibrationStarted() {}

    override fun onCalibrationStopped() {}

    override fun onCalibrationPaused() {}

    override fun onCalibrationFailed() {}

    override fun onCalibrationProgress() {}

    override fun onDeviceConnecting(device: BluetoothDevice?) {}

    override fun onDeviceConnected(device: BluetoothDevice) {
        Timber.d("Connected to device: %s", device.name)
        // Uses a new Handler rather than the field, so stopScan's removeCallbacksAndMessages does
        // not cancel this post.
        Handler(Looper.getMainLooper()).postDelayed(
            ConditionsRunnable(22, this, device),
            1000
        )
    }

    override fun showErrorDialog() {
    }

    override fun showConnectionErrorDialog() {
    }

    override fun showRetryDialog() {
    }

    override fun showNextScreen() {
    }
}
