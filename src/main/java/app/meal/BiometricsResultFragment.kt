/*
 * Shows the outcome of a biometrics reading held in biometricsResponse. It displays the first
 * calculated potassium value, an image and an instruction message chosen from that value or from a
 * failed status, and an optional sensor note. All views are bound and filled in one pass inside
 * onCreateView. The bottom button pops the back stack of the parent fragment's manager.
 */
package app.meal

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.pelrolor.nootric.R
import com.pelrolor.nootric.helpers.BiometricsResponse

class BiometricsResultFragment : Fragment() {

    /**
     * Must be assigned before the view is created, because it is read only in onCreateView. If it
     * is null, the views keep their layout content and only the button text and click action are
     * set.
     */
    var biometricsResponse: BiometricsResponse? = null
    private lateinit var potassiumValueTextView: TextView
    private lateinit var statusImage: ImageView
    private lateinit var instructionTextView: TextView
    private lateinit var sensorCheckTextView: TextView

    private lateinit var actionButtonContainer: View
    private lateinit var actionButtonTextView: TextView

    /**
     * Captured from the layout's instruction text before any branch changes it, so the non-failed
     * branch can put the original style back.
     */
    private lateinit var defaultInstructionTypeface: Typeface
    private var defaultInstructionColor: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.i_biometrics_result, container, false)

        val titleTextView: TextView = root.findViewById(R.id.txtTitle)
        potassiumValueTextView = root.findViewById(R.id.txtPotassiumValue)
        statusImage = root.findViewById(R.id.imgKaliemieResult)
        instructionTextView = root.findViewById(R.id.txtInstruction)
        sensorCheckTextView = root.findViewById(R.id.txtSensorCheck)

        actionButtonContainer = root.findViewById(R.id.fragmentRetryBiometrics)
        actionButtonTextView = root.findViewById(R.id.btnRetryBiometrics)

        // Guardamos el estado original del texto de instrucción para poder restaurarlo
        defaultInstructionTypeface = instructionTextView.typeface
        defaultInstructionColor = instructionTextView.currentTextColor
        actionButtonTextView.text = getString(R.string.biometrics_result__retry_button)
        actionButtonContainer.setOnClickListener {
            // Pops from the manager that holds the parent fragment, so the whole parent screen is
            // left, not only this child. requireParentFragment throws if this fragment is not
            // nested inside another fragment.
            requireParentFragment().parentFragmentManager.popBackStack()
        }

        biometricsResponse?.let { args ->

            val potassiumValue = args.calculatedValues.firstOrNull()?.value

            potassiumValueTextView.text = potassiumValue ?: "-"

            var sensorCheck: String? = args.sensorCheck

            // A status of "ko" in any letter case skips the thresholds. It shows the check image
            // and a normal-weight black instruction, taken from sensorCheck or from a default
            // string when that is blank, and hides the sensor line.
            if (args.status.equals("ko", ignoreCase = true)) {
                statusImage.setImageResource(R.drawable.biometric_check_potassium)
                instructionTextView.typeface = Typeface.create(defaultInstructionTypeface, Typeface.NORMAL)
                instructionTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                instructionTextView.text = sensorCheck?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.activity_biometrics_result_instruction_default)
                sensorCheckTextView.visibility = View.GONE
            } else {

                val valueAsFloatOrNull = potassiumValue?.toFloatOrNull()

                // Thresholds are inclusive and checked from high to low. 6.2 gives the alert
                // message, 5.0 or 5.4 give the in-range message, and 4.1 gives the specific-value
                // message. A value that does not parse as a float, such as "n/a", also ends in the
                // else branch.
                val npitString = when {
                    valueAsFloatOrNull != null && valueAsFloatOrNull >= 6.0f  -> getString(R.string.biometrics_result__alert_message)
                    valueAsFloatOrNull != null && valueAsFloatOrNull >= 5.0f  -> getString(R.string.biometrics_result__in_range_values_message)
                    else                                                      -> getString(R.string.biometrics_result__specific_value_message)
                }

                instructionTextView.text = npitString

                // Uses the same bounds as the message, so 6.2 pairs the alert text with the high
                // image. 4.1 or an unparsable value pairs with the low image.
                val imageResId = when {
                    valueAsFloatOrNull != null && valueAsFloatOrNull >= 6.0f  -> R.drawable.biometric_result_high_potassium
                    valueAsFloatOrNull != null && valueAsFloatOrNull >= 5.0f  -> R.drawable.biometric_check_potassium
                    else                 -> R.drawable.biometric_result_low_potassium
                }
                instructionTextView.typeface = defaultInstructionTypeface
                instructionTextView.setTextColor(defaultInstructionColor)

                statusImage.setImageResource(imageResId)

                // A null or blank sensorCheck hides the note entirely instead of leaving an empty
                // line.
                if (sensorCheck.isNullOrBlank().not()) {
                    sensorCheckTextView.visibility = View.VISIBLE
                    sensorCheckTextView.text = sensorCheck
                } else {
                    sensorCheckTextView.visibility = View.GONE
                }

            }


        }

        return root
    }
}
