/*
 * Shows an error screen whose title, message, button text and image come from the fragment
 * arguments. Its button pops the back stack of the parent fragment's manager, leaving the parent
 * screen.
 */
package app.meal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.pelrolor.nootric.R

class ErrorFragment : Fragment() {


    /**
     * Bound in onCreateView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorImageView: ImageView
    lateinit var titleTextView: TextView
    lateinit var instructionTextView: TextView
    lateinit var actionButtonContainer: View
    lateinit var actionButtonTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.i_meal_result, container, false)
        errorImageView = root.findViewById(R.id.imageError)
        titleTextView = root.findViewById(R.id.txtTitle)
        instructionTextView = root.findViewById(R.id.txtInstruction)
        actionButtonTextView = root.findViewById(R.id.btnRetryBiometrics)
        actionButtonContainer = root.findViewById(R.id.fragmentRetryBiometrics)

        // Without arguments, the views keep their layout content apart from the button action.
        // With arguments, a missing string key sets that text to null, and a missing arg_image_res
        // makes getInt return 0.
        val args = arguments
        if (args != null) {
            titleTextView.text = args.getString("arg_title")
            instructionTextView.text = args.getString("arg_message")
            actionButtonTextView.text = args.getString("arg_button_text")

            val imageRes = args.getInt("arg_image_res")
            errorImageView.setImageResource(imageRes)
        }

        actionButtonContainer.setOnClickListener {
            requireParentFragment().parentFragmentManager.popBackStack()
        }

        return root
    }

}
