/*
 * Runs the calibration screen by registering as the shared PotassiumIonSensorManager's callback
 * and reacting to its events. Steps that touch views go through CalibrationStepTask on the main
 * thread, which moves calibrationState from 1 to 2 to 3 and swaps the button, title, instruction
 * and image. Each of the three error dialogs and showNextScreen clears the manager's callback,
 * then writes the same fixed three-byte command to the control pipe, so events stop reaching this
 * fragment until onResume registers it again. Screen changes go through the parent ScanFragment's
 * child fragment manager with slide animations and a back stack entry.
 */
package app.meal

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.bluetooth.ui.ScanFragment
import app.bluetooth.ui.SuccessFragment
import app.callbacks.ClickDispatcher
import com.pelrolor.nootric.R
import util.UserIdProvider
import unnamed.CalibrationCallbacks
import unnamed.PotassiumIonSensorManager

class CalibrationFragment : Fragment(), CalibrationCallbacks {

  lateinit var startCalibrationContainer: View
  lateinit var startCalibrationTextView: TextView
  lateinit var buttonProgressBar: ProgressBar
  lateinit var mainInstructionTextView: TextView
  lateinit var calibrationImageView: ImageView
  lateinit var titleTextView: TextView
  var calibrationState: Int = 1 // 1 before start, 2 in progress, 3 after the success screen is shown

  /**
   * Filled in onCreate from getInstance; PreparingDeviceFragment uses the same call, so both
   * screens compete for the one callback field and each re-registers itself.
   */
  var controller: PotassiumIonSensorManager? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Access the shared controller instance
    controller = PotassiumIonSensorManager.getInstance(requireContext())
    controller?.callback = this // Set the callback
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    val view = inflater.inflate(R.layout.fragment_calibration, container, false)

    startCalibrationContainer = view.findViewById(R.id.start_calibration_btn_container)
    startCalibrationTextView = view.findViewById(R.id.start_calibration_btn_txt)
    buttonProgressBar = view.findViewById(R.id.start_calibration_btn_progress)
    mainInstructionTextView = view.findViewById(R.id.calibration_main_instruction)
    calibrationImageView = view.findViewById(R.id.calibration_image)
    titleTextView = view.findViewById(R.id.exit_screen_title)
    // Initialize views with the appropriate state
    titleTextView.text = getString(R.string.calibration_title)
    startCalibrationTextView.text = getString(R.string.calibration_start_btn)
    mainInstructionTextView.text = getString(R.string.calibration_instructions)
    // Starts hidden; the success step in CalibrationStepTask sets it to GONE again and re-enables
    // the start container.
    buttonProgressBar.visibility = View.GONE
    return view
  }

  override fun onResume() {
    super.onResume()
    // Re-register the callback in case it was removed
    controller?.callback = this
  }

  override fun onDestroy() {
    // Release the shared manager's callback so it does not outlive this fragment
    if (controller?.callback === this) {
      controller?.callback = null
    }
    super.onDestroy()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // CalibrationStepTask mode 2 fires this same listener through performClick one second after
    // beginCalibrationStep.
    startCalibrationContainer.setOnClickListener(ClickDispatcher(this, 10))
  }

  // CalibrationCallbacks implementation
  override fun onDeviceConnected(device: BluetoothDevice?) {
    showConnectionErrorDialog()
  }

  override fun onDeviceBonded(device: BluetoothDevice?) { }

  override fun onDeviceBondingChanged(device: BluetoothDevice?) {
  }

  override fun showConnectionErrorDialog() {
    showErrorMessage(
      R.string.device_err_title, R.string.device_err_msg
    )
    // The callback is cleared and the command written even when showErrorMessage returned early
    // without showing anything.
    controller?.callback = null
    controller?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07))
  }

  override fun beginCalibrationStep() {
    // Mode 0 sets calibrationState and schedules a Handler; runOnUiThread runs it at once on the
    // main thread and posts it otherwise, and requireActivity throws if the fragment is detached.
    requireActivity().runOnUiThread(CalibrationStepTask(this, 0))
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

  override fun onCassetteInserted() {
    // After the second calibration the sensor reports the cassette in place again: calibration done.
    showCalibrationComplete()
  }

  override fun onCassetteRemoved() {
  }

  override fun onCalibrationStarted() {
  }

  override fun onCalibrationProgress() {
  }

  override fun showCalibrationComplete() {
    // Mode 1 vibrates, sets calibrationState to 3 and shows the success texts and image.
    requireActivity().runOnUiThread(CalibrationStepTask(this, 1))
  }

  override fun onCalibrationPaused() {
  }

  override fun showNextScreen() {
    // Without a ScanFragment parent the transaction is null and no screen change happens, yet the
    // lines below still clear the callback and write the command.
    val transaction = (parentFragment as? ScanFragment)?.childFragmentManager?.let {
      UserIdProvider.beginAnimatedTransaction(
        it, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
      )
    }
    transaction?.replace(R.id.fragment_container_view, SuccessFragment())
    transaction?.addToBackStack(null)
    transaction?.commit()
    controller?.callback = null
    controller?.writeToControlPipe(byteArrayOf(0x8A.toByte(), 0x01, 0x07));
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
    // Only title and message vary by caller; the button text and the cassette error image are the
    // same for every error.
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
