package app.bluetooth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.pelrolor.nootric.R

/**
 * Shown when the sensor has finished measuring: asks the user how it went, then hands the answer to
 * ChartFragment, which sends the readings.
 */
class SuccessFragment : Fragment() {

    lateinit var feedbackEditText: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sensor_feedback, container, false)
        feedbackEditText = view.findViewById(R.id.feedback_text)
        view.findViewById<View>(R.id.feedback_send).setOnClickListener(FeedbackClickListener(this, 0))
        view.findViewById<View>(R.id.feedback_skip).setOnClickListener(FeedbackClickListener(this, 1))
        return view
    }

    fun submitFeedback(feedback: String) {
        val chart = ChartFragment()
        chart.arguments = Bundle().apply { putString("arg_feedback", feedback) }
        parentFragmentManager.beginTransaction().replace(id, chart).commit()
    }
}
