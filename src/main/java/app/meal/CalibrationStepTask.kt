/*
 * Runs one step of the calibration screen's UI sequence on the main thread, chosen by mode. Mode 0
 * marks calibration in progress and schedules a mode 2 task one second later; mode 2, like any
 * value other than 0 or 1, clicks the fragment's start container; mode 1 gives haptic feedback and
 * switches the views to the success state.
 */
package app.meal

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.View
import com.pelrolor.nootric.R
import vibration.VibrationPatterns

class CalibrationStepTask(val fragment: CalibrationFragment, val mode: Int) :
  Runnable {

  override fun run() {
    when (mode) {
      0 -> {
        // Move to the in-progress state and click the start button again after a second
        fragment.calibrationState = 2
        Handler(Looper.getMainLooper()).postDelayed(
          CalibrationStepTask(fragment, 2),
          1000
        )
      }
      1 -> {
        // Show calibration complete SUCCESS
        val vibrator = fragment.requireContext()
          .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The VibrationEffect form exists from API 26; older devices fall back to a fixed 500 ms
        // vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          vibrator.vibrate(VibrationPatterns.defaultEffect())
        } else {
          vibrator.vibrate(500)
        }
        fragment.calibrationState = 3
        fragment.startCalibrationTextView.text = fragment.getString(R.string.calibration_start_success_btn)
        fragment.buttonProgressBar.visibility = View.GONE
        fragment.startCalibrationContainer.alpha = 1.0f
        fragment.startCalibrationContainer.isEnabled = true
        fragment.titleTextView.text = fragment.getString(R.string.calibration_3)
        fragment.mainInstructionTextView.text = fragment.getString(R.string.calibration_instructions_3)
        fragment.calibrationImageView.setImageResource(R.drawable.illustration_calibration_3)
      }
      else -> {
        fragment.startCalibrationContainer.performClick()
      }
    }
  }
}
