/*
 * Shows a "connecting to" status screen while the shared PotassiumIonSensorManager works, and
 * reacts to its callbacks by swapping screens in the parent ScanFragment's child container. The
 * fragment is the manager's callback only while resumed, and onPause unregisters it only if it is
 * still the one registered. A connected event replaces the screen with ConnectingFragment2,
 * carrying the device name. Pairing, connection and scan errors replace it with an ErrorFragment
 * configured through four argument keys, then detach the callback and write a fixed three-byte
 * command to the control pipe.
 */
package app.bluetooth.ui

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.meal.ErrorFragment
import com.pelrolor.nootric.R
import timber.log.Timber
import unnamed.CalibrationCallbacks
import unnamed.PotassiumIonSensorManager

/**
 * Only the connect, connection-lost and three error callbacks do anything; the other callback
 * bodies are empty.
 */
class ConnectingFragment : Fragment(), CalibrationCallbacks {

    /**
     * Set in onCreate and used only through ?., so any use before onCreate does nothing.
     */
    private var connectionManager: PotassiumIonSensorManager? = null
    /**
     * Read from the "deviceName" argument; it stays null when no arguments were supplied, and the
     * null is passed on to the status string.
     */
    private var deviceName: String? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var statusTextView: TextView

    /** The manager under the name TaskRunnable reads. */
    val controller: PotassiumIonSensorManager?
        get() = connectionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceName = arguments?.getString("deviceName")

        // Get the singleton manager
        connectionManager = PotassiumIonSensorManager.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_connecting, container, false)

        statusTextView = view.findViewById(R.id.status_text)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        // Fills the connecting_to_t format string with the device name from the arguments.
        statusTextView.text = getString(R.string.connecting_to_t, deviceName)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Because the callback is registered only here, manager events reach this fragment only
        // between onResume and onPause, when fragment transactions can be committed without
        // state-loss errors.
        connectionManager?.callback = this
    }

    override fun onPause() {
        super.onPause()
        // Stop receiving events while not resumed; onResume sets the callback again.
        if (connectionManager?.callback === this) {
            connectionManager?.callback = null
        }
    }

    // --- CalibrationCallbacks ---

    override fun onScanStarted() {}

    override fun onScanStopped() {}

    override fun onDeviceFound(device: BluetoothDevice) {}

    override fun onDiscoveryFinished() {}

    override fun onDeviceConnected(device: BluetoothDevice) {

        Timber.d("ConnectingFragment: Connected to device: ${device.name}")

        // BluetoothDevice.name can be null, so the next screen gets "Unknown Device" instead.
        val deviceName = device.name ?: "Unknown Device"
        val connectingFragment = ConnectingFragment2()
        val args = Bundle()
        args.putString("deviceName", deviceName)
        connectingFragment.arguments = args

        // Show the next screen inside the scan fragment's container
        (parentFragment as? ScanFragment)?.childFragmentManager?.commit {
            // The four animations are the enter, exit, pop-enter and pop-exit animations, in that
            // order.
            setCustomAnimations(
                R.anim.slide_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out
            )
            setReorderingAllowed(true)
            replace(
                R.id.fragment_container,
                connectingFragment
            )
            // Adds the transaction to the back stack under a null name, so Back reverses the
            // replace.
            addToBackStack(null)
        }

        Handler(Looper.getMainLooper()).postDelayed({
        }, 2000)

    }

    override fun onDeviceDisconnected() {}

    override fun onBluetoothReady() {}

    override fun onAdapterEnabled() {}

    override fun onAdapterDisabled() {}

    override fun onPermissionDenied() {}

    override fun onConnectionTimeout() {}

    // --- Error States ---

    override fun showPairingError() {

        (parentFragment as? ScanFragment)?.childFragmentManager?.commit {
            setCustomAnimations(
                R.anim.slide_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out
            )

            setReorderingAllowed(true)
            replace(
                R.id.fragment_container,
                ErrorFragment().apply {
                    // ErrorFragment reads these four keys: title, message, button label and image
                    // resource.
                    arguments = Bundle().apply {
                        putString("arg_title", getString(R.string.cant_connect))
                        putString(
                            "arg_message",
                            getString(R.string.make_sure_your_ball_is_in_pairing_mode_or_unpairing_it_first_before_reconnecting)
                        )
                        putString("arg_button_text", getString(R.string.ok_good))
                        putInt("arg_image_res", R.drawable.ic_no_bluetooth2)
                    }
                }
            )
            addToBackStack(null)
        }

        // The callback is cleared after the commit, so later manager events no longer reach a
        // fragment that is being replaced.
        connectionManager?.callback = null
        // The error handlers write the same three bytes, and each does so after clearing the
        // callback.
        connectionManager?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))
    }

    override fun showConnectionError() {

        (parentFragment as? ScanFragment)?.childFragmentManager?.commit {
            setCustomAnimations(
                R.anim.slide_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out
            )

            setReorderingAllowed(true)
            replace(
                R.id.fragment_container,
                ErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_title", getString(R.string.connection_broken))
                        putString(
                            "arg_message",
                            getString(R.string.make_sure_your_ball_is_stable_and_then_restart_the_connection)
                        )
                        putString("arg_button_text", getString(R.string.ok_good))
                        putInt("arg_image_res", R.drawable.ic_no_bluetooth2)
                    }
                }
            )
            addToBackStack(null)
        }

        connectionManager?.callback = null
        // Uses the same teardown as the pairing error: clear the callback, then write the command.
        connectionManager?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))

    }

    override fun showScanError() {

        (parentFragment as? ScanFragment)?.childFragmentManager?.commit {
            setCustomAnimations(
                R.anim.slide_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.slide_out
            )

            setReorderingAllowed(true)
            replace(
                R.id.fragment_container,
                ErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_title", getString(R.string.ball_not_found))
                        putString(
                            "arg_message",
                            getString(R.string.ball_not_found_message)
                        )
                        putString("arg_button_text", getString(R.string.ok_good))
                        putInt("arg_image_res", R.drawable.ic_no_bluetooth2)
                    }
                })
            addToBackStack(null)
        }

        connectionManager?.callback = null
        // Ends the scan-error path with the same callback reset and control-pipe write.
        connectionManager?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))
    }

    /**
     * A lost connection shows the same "connection broken" screen and runs the same teardown as
     * showConnectionError.
     */
    override fun onConnectionLost(device: BluetoothDevice) {
        // Re-use the "Connection Broken" screen
        showConnectionError()
    }
}
