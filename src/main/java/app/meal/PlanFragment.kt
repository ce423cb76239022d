/*
 * Shows a plan's detail screen and builds its price description. onViewCreated shows a loading
 * view, starts a SessionTimeoutTimer and observes the billing manager's plans with a
 * PlanLoadObserver, handing both the same loading view and the same isClicked flag.
 * buildPlanDescription turns a Plan and a formatted price into a plural price sentence plus terms
 * text whose terms-of-service words are underlined and made a LinkSpan.
 */
package app.meal

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.billing.PurchaseViewModel
import com.a2t.a2tlib.content.compat.A2TFragment
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.model.plans.Plan
import app.selnelia.LinkSpan
import unnamed.AppUtils
import java.util.concurrent.atomic.AtomicReference

open class PlanFragment : A2TFragment() {

    lateinit var viewModel: PurchaseViewModel
    /**
     * Plain fields for Java callers; plan starts as a default Plan and items as an empty list.
     */
    @JvmField var plan: Plan = Plan()
    @JvmField var items = ArrayList<Any>()

    companion object {
        // Builds the price text of a plan followed by the terms of service link
        @JvmStatic
        fun buildPlanDescription(planFragment: PlanFragment, plan: Plan,
                planPrice: String): SpannableString {
            // A plan with no SKU yields empty text and no spans.
            if (plan.paymentPlanSku == null) {
                return SpannableString("")
            }
            var months = plan.intervalCount
            // Determine interval count
            if (months == 0) {
                months = if (plan.paymentPlanSku.equals("premium_1")) {
                    1
                } else {
                    6
                }
            }

            // Generate text information
            val description = AppUtils.newBuilder(NootricApplication.instance.resources
                    .getQuantityString(R.plurals.trial_month_plural, months, planPrice, months), " ")
                    .append(NootricApplication.instance.getString(R.string.option_subscription_toa, NootricApplication.instance.getString(R.string.option_terms_of_service_link)))
                    .toString()
            val text = SpannableString(description)

            // Set link span
            val termsOfServiceText =
                NootricApplication.instance.getString(R.string.terms_of_service)
            val termsOfServiceTextIdx = description.indexOf(termsOfServiceText)
            text.setSpan(
                UnderlineSpan(),
                termsOfServiceTextIdx,
                termsOfServiceTextIdx + termsOfServiceText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Underline and link cover the same range, the first occurrence of the
            // terms_of_service string in the description.
            text.setSpan(
                LinkSpan(planFragment, 1),
                termsOfServiceTextIdx,
                termsOfServiceTextIdx + termsOfServiceText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )

            return text
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_plan_detail, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[PurchaseViewModel::class.java]

        // The same flag instance goes to both the timer and the plans observer, so they work on
        // one shared value.
        val isClicked = AtomicReference(false)

        // Show the loading view
        val loadingView = view.findViewById<View>(R.id.loading_view)
        loadingView.visibility = View.VISIBLE
        val timer = SessionTimeoutTimer(
            this, isClicked, loadingView
        )
        timer.start()

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.billingManager.plans.observe(viewLifecycleOwner, PlanLoadObserver(this, isClicked, loadingView, view))
    }
}
