/*
 * Uploads the voltages held by the shared sensor manager, with the user's feedback, two seconds
 * after the screen resumes, then swaps itself for a result or error screen. onCreate fetches the
 * manager and sends it a byte command. onResume snapshots the three voltage lists and schedules
 * the upload on the main looper, and onPause cancels an upload that is still waiting. The
 * sensorDataSent flag stops later resumes from posting again.
 */
package app.bluetooth.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.diet.UserSession
import app.meal.BiometricsResultFragment
import app.meal.ErrorFragment
import com.a2t.a2tlib.tools.ArgumentCallback
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIBodies
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.helpers.BiometricsResponse
import unnamed.PotassiumIonSensorManager

class ChartFragment : Fragment() {

    private var scanManager: PotassiumIonSensorManager? = null
    /**
     * Put into the request body as it stands, so it stays null when the arg_feedback argument is
     * absent.
     */
    private var feedback: String? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept so onPause can cancel the upload if the screen leaves before the delay ends.
     */
    private var saveRunnable: Runnable? = null
    /**
     * Set inside the runnable rather than after a reply, so a failed request is not sent again on
     * a later resume.
     */
    private var sensorDataSent = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanManager = PotassiumIonSensorManager.getInstance(requireContext())
        scanManager?.let {
            // The same three bytes ConnectingFragment2 sends when calibration pauses, sent each
            // time this fragment is created.
            it.sendByte(byteArrayOf(-118, 1, 3))
        }
        feedback = arguments?.getString("arg_feedback")

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_success, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (sensorDataSent) return
        val userId = UserSession.getUserId() // Fetch user ID

        // The voltages are read now, not when the runnable fires. A null manager gives empty
        // lists, and those are still uploaded.
        val calibration1Results = scanManager?.getCalibration1Results()?.map { it.voltage } ?: emptyList()
        val calibration2Results = scanManager?.getCalibration2Results()?.map{ it.voltage } ?: emptyList()
        val measurementResults = scanManager?.getMeasurementResults()?.map{ it.voltage } ?: emptyList()

        // Execution delayed by 2000ms
        val runnable = Runnable {
            sensorDataSent = true
            saveSensorData(userId, calibration1Results, calibration2Results, measurementResults)
        }
        saveRunnable = runnable
        // If onPause runs within the 2000 ms, the post is removed, and the next onResume takes a
        // fresh snapshot and starts a new delay.
        handler.postDelayed(runnable, 2000)
    }

    override fun onPause() {
        saveRunnable?.let { handler.removeCallbacks(it) }
        saveRunnable = null
        super.onPause()
    }

    /**
     * Sends the voltages and the feedback to the backend, which works out the potassium value; its
     * answer replaces this screen.
     */
    private fun saveSensorData(userId: Int, calibration1: List<Double>, calibration2: List<Double>, measurements: List<Double>) {
        val body = APIBodies.SensorData(calibration1, calibration2, measurements, feedback)
        APIHelper.getInstance().sendSensorData(userId, body, object : ArgumentCallback<BiometricsResponse>() {
            override fun done(result: BiometricsResponse) {
                // The reply can arrive after the fragment has been removed. isAdded guards the
                // transaction and the use of id, which is the container this fragment sits in.
                if (isAdded) {
                    parentFragmentManager.beginTransaction()
                        .replace(id, BiometricsResultFragment().apply { biometricsResponse = result })
                        .commit()
                }
            }

            override fun error(message: String?, throwable: Throwable?) {
                // Parent handling runs first. A generic failure screen then replaces this fragment
                // with no back-stack entry, the same as on success.
                super.error(message, throwable)
                if (isAdded) {
                    val error = ErrorFragment()
                    error.arguments = Bundle().apply {
                        putString("arg_title", getString(R.string.something_went_wrong_title))
                        putString("arg_message", getString(R.string.something_went_wrong_message))
                        putString("arg_button_text", getString(R.string.close_button_text))
                        putInt("arg_image_res", R.drawable.something_went_wrong)
                    }
                    parentFragmentManager.beginTransaction().replace(id, error).commit()
                }
            }
        })
    }
}
