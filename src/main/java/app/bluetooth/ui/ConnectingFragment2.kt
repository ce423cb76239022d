/*
 * Shows a connecting screen with the device name and handles the shared potassium sensor manager's
 * calibration and connection events while it is registered. onCreate reads the deviceName argument
 * and registers the fragment as the manager's callback. onResume registers it again, and onPause
 * clears it. Progress, pause, failure, invalid-cartridge and connection-error events push a new
 * screen onto the child fragment manager of a parent ScanFragment, with a back-stack entry. The
 * error paths then unregister and send the manager a three-byte command. Start, connecting and
 * cartridge-removed events are handed to the UI thread through UiTask or ConditionsRunnable.
 */
package app.bluetooth.ui

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.meal.ErrorFragment
import app.meal.PreparingDeviceFragment
import callbacks.ConditionsRunnable
import com.pelrolor.nootric.R
import unnamed.CalibrationCallbacks
import unnamed.PotassiumIonSensorManager

/**
 * Acts as the manager's CalibrationCallbacks listener. The events it has no use for have empty
 * bodies.
 */
class ConnectingFragment2 : Fragment(), CalibrationCallbacks {

    private var scanManager: PotassiumIonSensorManager? = null  // Bluetooth manager
    private var deviceName: String? = null  // Nazwa urządzenia
    private lateinit var statusTextView: TextView  // Pole tekstowe do wyświetlania nazwy urządzenia

    // Inicjalizacja fragmentu i pobranie przekazanych argumentów
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceName = arguments?.getString("deviceName")  // Pobranie nazwy urządzenia z argumentów
        scanManager = PotassiumIonSensorManager.getInstance(requireContext())  // Inicjalizacja menedżera Bluetooth
        // Registering here as well as in onResume means events can arrive between creation and the
        // first resume.
        scanManager?.setCallback(this)
    }


    // Tworzenie widoku fragmentu
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // statusTextView is lateinit and is assigned only here, so it must not be read before
        // onCreateView. A null deviceName is passed into the connecting_to_device format as null.
        val view = inflater.inflate(R.layout.fragment_connecting, container, false)
        statusTextView = view.findViewById<TextView>(R.id.textView3)  // Inicjalizacja TextView
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        // Wyświetlenie tekstu z nazwą urządzenia
        statusTextView.text = getString(R.string.connecting_to_device, deviceName)
        return view

    }

    override fun onCalibrationStarted() {
        // runOnUiThread is skipped when the fragment has no activity, so an event that arrives
        // after detach is dropped. Mode 1 is what separates this task from the cartridge-removed
        // one.
        activity?.runOnUiThread(UiTask(
            this,
            1
        ))
    }

    override fun onDeviceConnecting(device: BluetoothDevice?) {
        // Same pattern as onCalibrationStarted, passing along the connecting device, which may be
        // null.
        activity?.runOnUiThread (ConditionsRunnable(23, this, device))
    }

    override fun onCalibrationStopped() {
    }

    /**
     * The screen changes only when the parent is a ScanFragment. With any other parent the
     * transaction is skipped, but the callback is still cleared and the command is still sent.
     */
    override fun onCalibrationPaused() {
        // Get the parent fragment (ScanFragment)
        (parentFragment as? ScanFragment)?.let { scanFragment ->
            // Access the child fragment manager
            val childFragmentManager = scanFragment.childFragmentManager
            childFragmentManager?.beginTransaction()?.apply {
                // The pop animations play when the back stack returns from the error screen.
                setCustomAnimations(
                    R.anim.fade_in, R.anim.fade_out,
                    R.anim.pop_enter, R.anim.pop_exit
                )
                // Strings are resolved through this fragment, so it must still be attached, or
                // getString throws.
                val title = getString(R.string.service_unavailable_title)
                val message = getString(R.string.service_unavailable_message)
                val buttonText = getString(R.string.close_button_text)
                val errorFragment = ErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_title", title)
                        putString(
                            "arg_message",
                            message
                        )
                        putString(
                            "arg_button_text",
                            buttonText
                        )
                        putInt("arg_image_res", R.drawable.unplugged)
                    }
                }
                // Replace the ErrorFragment in the same container
                replace(R.id.fragment_container, errorFragment)
                // Add transaction to back stack
                addToBackStack(null)
                // The back-stack entry lets Back return from the error screen to whatever
                // fragment_container held before.
                commit() // Commit the transaction
            }
        }
        // Unregistering after the hand-over stops further manager events from reaching this
        // fragment while the error screen is shown.
        scanManager?.setCallback(null)
        // Same bytes ChartFragment sends in onCreate. The three failure paths send the same first
        // two bytes with a different last one.
        scanManager?.sendByte(byteArrayOf(-118, 1, 3))

    }

    /**
     * Same flow as onCalibrationPaused, but with the generic failure texts and image and a
     * different final command byte.
     */
    override fun onCalibrationFailed() {
        // Get the parent fragment (ScanFragment)
        (parentFragment as? ScanFragment)?.let { scanFragment ->
            // Access the child fragment manager
            val childFragmentManager = scanFragment.childFragmentManager
            childFragmentManager?.beginTransaction()?.apply {
                setCustomAnimations(
                    R.anim.fade_in, R.anim.fade_out,
                    R.anim.pop_enter, R.anim.pop_exit
                )
                val title = getString(R.string.something_went_wrong_title)
                val message = getString(R.string.something_went_wrong_message)
                val buttonText = getString(R.string.close_button_text)
                val errorFragment = ErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_title", title)
                        putString(
                            "arg_message",
                            message
                        )
                        putString(
                            "arg_button_text",
                            buttonText
                        )
                        putInt("arg_image_res", R.drawable.something_went_wrong)
                    }
                }
                // Replace the ErrorFragment in the same container
                replace(R.id.fragment_container, errorFragment)
                // Add transaction to back stack
                addToBackStack(null)
                commit() // Commit the transaction
            }
        }
        scanManager?.setCallback(null)
        // Ends in 7, like showErrorDialog and showConnectionErrorDialog, where the paused path
        // ends in 3.
        scanManager?.sendByte(byteArrayOf(-118, 1, 7))
    }

    /**
     * Unlike the error paths, this keeps the callback registered and sends no command, so later
     * events can still reach this fragment.
     */
    override fun onCalibrationProgress() {
        (parentFragment as? ScanFragment)?.let { scanFragment ->
            // Access the child fragment manager
            val childFragmentManager = scanFragment.childFragmentManager
            childFragmentManager?.beginTransaction()?.apply {
                setCustomAnimations(
                    R.anim.fade_in, R.anim.fade_out,
                    R.anim.pop_enter, R.anim.pop_exit
                )
                // Despite the variable name, the screen pushed is PreparingDeviceFragment, with no
                // arguments.
                val errorFragment = PreparingDeviceFragment()
                // Replace the fragment in the same container
                replace(R.id.fragment_container, errorFragment)
                // Add transaction to back stack
                addToBackStack(null)
                commit() // Commit the transaction
            }
        }
    }
    override fun onCartridgeInserted() {
    }
    override fun onCartridgeRemoved() {
        // Mode 0 of UiTask, against mode 1 in onCalibrationStarted. It is dropped the same way
        // when there is no activity.
        activity?.runOnUiThread (UiTask(
            this,
            0
        ) )
    }
    override fun onDeviceConnected(device: BluetoothDevice) {
        // Optionally handle this event if needed
    }

    override fun onDeviceFound(device: BluetoothDevice?) {
        // Optionally handle this event if needed
    }

    override fun onResume() {
        super.onResume()
        // Registers again after onPause cleared it, so events reach this fragment again once it is
        // back in front.
        scanManager?.setCallback(this)
    }

    override fun onPause() {
        // Cleared while not resumed, so no events reach this fragment until onResume.
        scanManager?.setCallback(null)
        super.onPause()
    }

    /**
     * Invalid-cartridge version of the same error hand-over, ending with the same command as
     * onCalibrationFailed.
     */
    override fun showErrorDialog() {
        // Get the parent fragment (ScanFragment)
        (parentFragment as? ScanFragment)?.let { scanFragment ->
            // Access the child fragment manager
            val childFragmentManager = scanFragment.childFragmentManager
            childFragmentManager?.beginTransaction()?.apply {
                setCustomAnimations(
                    R.anim.fade_in, R.anim.fade_out,
                    R.anim.pop_enter, R.anim.pop_exit
                )
                val title = getString(R.string.invalid_cartridge_title)
                val message = getString(R.string.invalid_cartridge_message)
                val buttonText = getString(R.string.close_button_text)
                val errorFragment = ErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_title", title)
                        putString(
                            "arg_message",
                            message
                        )
                        putString(
                            "arg_button_text",
                            buttonText
                        )
                        putInt("arg_image_res", R.drawable.something_went_wrong)
                    }
                }
                // Replace the ErrorFragment in the same container
                replace(R.id.fragment_container, errorFragment)
                // Add transaction to back stack
                addToBackStack(null)
                commit() // Commit the transaction
            }
        }
        scanManager?.setCallback(null)
        scanManager?.sendByte(byteArrayOf(-118, 1, 7))
    }

    /**
     * Connection-error version. It shares the image, back-stack entry, unregistering and command
     * with showErrorDialog, and only the texts differ.
     */
    override fun showConnectionErrorDialog() {
        // Get the parent fragment (ScanFragment)
        (parentFragment as? ScanFragment)?.let { scanFragment ->
            // Access the child fragment manager
            val childFragmentManager = scanFragment.childFragmentManager
            childFragmentManager?.beginTransaction()?.apply {
                setCustomAnimations(
                    R.anim.fade_in, R.anim.fade_out,
                    R.anim.pop_enter, R.anim.pop_exit
                )
                val title = getString(R.string.connection_error_title)
                val message = getString(R.string.connection_error_message)
                val buttonText = getString(R.string.close_button_text)
                val errorFragment = ErrorFragment().apply {
                    arguments = Bundle().apply {
                        putString("arg_title", title)
                        putString(
                            "arg_message",
                            message
                        )
                        putString(
                            "arg_button_text",
                            buttonText
                        )
                        putInt("arg_image_res", R.drawable.something_went_wrong)
                    }
                }
                // Replace the ErrorFragment in the same container
                replace(R.id.fragment_container, errorFragment)
                // Add transaction to back stack
                addToBackStack(null)
                commit() // Commit the transaction
            }
        }
        scanManager?.setCallback(null)
        scanManager?.sendByte(byteArrayOf(-118, 1, 7))
    }

    /**
     * Retry and next-screen events change nothing for this fragment.
     */
    override fun showRetryDialog() {
    }
    override fun showNextScreen() {
    }

}
