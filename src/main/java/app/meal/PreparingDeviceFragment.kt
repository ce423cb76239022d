/*
 * Shows the preparing-device screen and waits for the shared PotassiumIonSensorManager to report a
 * cassette insertion, then replaces itself with CalibrationFragment inside the parent
 * ScanFragment's child fragment manager. It registers as the manager's callback in onCreate and
 * again in onResume. The connection, calibration and retry error callbacks show an ErrorFragment,
 * clear the callback and write a fixed three-byte command to the control pipe. The remaining
 * calibration callbacks do nothing here.
 */
package app.meal

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.bluetooth.ui.ScanFragment
import com.pelrolor.nootric.R
import util.UserIdProvider
import timber.log.Timber
import unnamed.CalibrationCallbacks
import unnamed.PotassiumIonSensorManager

class PreparingDeviceFragment : Fragment(), CalibrationCallbacks {

    var controller: PotassiumIonSensorManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Access the shared controller instance
        controller = PotassiumIonSensorManager.getInstance(requireContext())
        controller?.callback = this // Set the callback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_preparing_device, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Re-register the callback in case it was removed
        controller?.callback = this
    }

    override fun onDestroy() {
        // Clears only if no other screen took the callback since; CalibrationFragment sets itself
        // as callback in its own onCreate after this fragment navigates to it.
        if (controller?.callback === this) {
            controller?.callback = null
        }
        // After unregistering, the reference is dropped; later safe calls through controller are
        // skipped.
        controller = null
        super.onDestroy()
    }

    override fun onDeviceBonded(device: BluetoothDevice?) {
    }

    override fun onDeviceBondingChanged(device: BluetoothDevice?) {
    }

    override fun onDeviceConnected(device: BluetoothDevice?) {
        showConnectionErrorDialog()
    }

    override fun onCassetteInserted() {
        Timber.d("PreparingDeviceFragment: cassetteInserted called")
        // Navigate to the CalibrationFragment
        val transaction = (parentFragment as? ScanFragment)?.childFragmentManager?.let {
            UserIdProvider.beginAnimatedTransaction(
                it, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
            )
        }
        // The new CalibrationFragment registers itself as the manager's callback in its onCreate,
        // so later sensor events go there rather than here.
        transaction?.replace(R.id.fragment_container_view, CalibrationFragment())
        transaction?.addToBackStack(null)
        // With no ScanFragment parent the transaction is null and navigation is skipped without
        // notice.
        transaction?.commit()
    }


    override fun onCassetteRemoved() {
    }

    override fun onCalibrationStarted() {
    }

    override fun onCalibrationProgress() {
    }

    override fun onCalibrationPaused() {
    }

    override fun showCalibrationComplete() {
    }

    override fun beginCalibrationStep() {
    }

    override fun showNextScreen() {
    }

    override fun showConnectionErrorDialog() {
        showErrorMessage(
            R.string.device_err_title, R.string.device_err_msg
        )
        // Cleared whether or not the error screen was shown, since showErrorMessage can return
        // early.
        controller?.callback = null
        controller?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))
    }

    override fun showErrorDialog() {
        showErrorMessage(
            R.string.device_calibration_err_title,
            R.string.device_calibration_err_msg,
        )
        controller?.callback = null
        controller?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))
    }

    override fun showRetryDialog() {
        showErrorMessage(
            R.string.device_retry_calibration_err_title,
            R.string.device_retry_calibration_err_msg,
        )
        controller?.callback = null
        controller?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))
    }

    private fun showErrorMessage(titleRes: Int, messageRes: Int) {
        val transaction = (parentFragment as? ScanFragment)?.childFragmentManager?.let {
            UserIdProvider.beginAnimatedTransaction(
                it, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
            )
        } ?: return
        val title = getString(titleRes)
        val message = getString(messageRes)
        val buttonText = getString(R.string.cast_notification_dismiss)
        val errorFragment = ErrorFragment()
        errorFragment.arguments = Bundle().apply {
            putString("arg_title", title)
            putString("arg_message", message)
            putString("arg_button_text", buttonText)
            putInt("arg_image_res", R.drawable.cassette_error)
        }
        transaction.replace(R.id.fragment_container_view, errorFragment)
        transaction.addToBackStack(null)
        transaction.commit()
    }
}
