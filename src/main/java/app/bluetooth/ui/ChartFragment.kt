package app.bluetooth.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.diet.UserSession
import com.pelrolor.nootric.R
import unnamed.PotassiumIonSensorManager

class ChartFragment : Fragment() {

    private var scanManager: PotassiumIonSensorManager? = null
    private var feedback: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame is sent once per creation, not on each resume.
        scanManager = PotassiumIonSensorManager.getInstance(requireContext())
        scanManager?.let {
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
        val userId = UserSession.getUserId() // Fetch user ID

        // The voltages are copied into new lists now, so the save 2 s later uses the values read
        // at resume. A missing manager gives empty lists.
        val calibration1Results = scanManager?.getCalibration1Results()?.map { it.voltage } ?: emptyList()
        val calibration2Results = scanManager?.getCalibration2Results()?.map{ it.voltage } ?: emptyList()
        val measurementResults = scanManager?.getMeasurementResults()?.map{ it.voltage } ?: emptyList()

        // Execution delayed by 2000ms
        Handler(Looper.getMainLooper()).postDelayed({
            saveSensorData(userId, calibration1Results, calibration2Results, measurementResults)
        }, 2000)
    }
}
