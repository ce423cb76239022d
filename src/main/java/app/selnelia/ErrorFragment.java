/*
 * Builds the plan purchase screen from a program fetched through the API and from store products
 * held by the billing manager. onViewCreated observes purchase state, billing status and the
 * user's records, and creates one placeholder Plan per premium SKU whose prices are requested
 * through a PlanPriceConsumer once the store's products have loaded. The six-month and one-month
 * cards, each in a top and a bottom copy, get one PlanSelectClickListener apiece. Both listeners
 * and the ProgramCallback share one plans list, which starts empty.
 */
package app.selnelia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.material.card.MaterialCardView;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.plans.Plan;

import java.util.ArrayList;

import actions.CallbackRouter;
import app.billing.PremiumSkus;
import app.billing.PurchaseViewModel;
import app.diet.StackedFragment;
import app.diet.UserSession;

/**
 * The plan purchase screen ("PlanPurchaseFragment"): the premium program's six-month and one-month
 * plans, for the diet plan given as "diet_plan_id". The six-month plan is selected first. With the
 * store and a network a plan is bought through Play Billing, else through the web checkout. It
 * closes once the user's stored record turns premium.
 */
public class ErrorFragment extends StackedFragment {
    public Plan selectedPlan;
    /** The store's two plans, priced by the store: the choice when the program lists none. */
    public final ArrayList skuPlans = new ArrayList();

    /** The price text of a plan, then the terms sentence whose link opens the terms of service. */
    public static SpannableString buildPlanDescription(ErrorFragment fragment, Plan plan, String price) {
        // A plan with no store SKU gets empty text rather than a price sentence.
        if (plan.getPaymentPlanSku() == null) {
            return new SpannableString("");
        }
        // A zero interval count falls back on the SKU. With count 0, "premium_1" gives 1 month and
        // any other SKU gives 6; a nonzero count such as 3 is used as is.
        int months = plan.getIntervalCount();
        if (months == 0) {
            months = plan.getPaymentPlanSku().equals("premium_1") ? 1 : 6;
        }
        // The quantity string picks its plural form by months and takes price and months as format
        // arguments. The terms sentence follows after a single space.
        String description = fragment.getResources().getQuantityString(R.plurals.trial_month_plural, months, price, months)
                + " " + fragment.getString(R.string.option_subscription_toa, fragment.getString(R.string.option_terms_of_service_link));
        SpannableString text = new SpannableString(description);
        String terms = fragment.getString(R.string.terms_of_service);
        // The link goes on the first place the terms phrase appears in the combined text. If the
        // translated sentence lacks it, the text stays plain, with no underline or link.
        int start = description.indexOf(terms);
        if (start >= 0) {
            // The underline and the link cover the same range, from start to start plus the phrase
            // length.
            text.setSpan(new UnderlineSpan(), start, start + terms.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(new LinkSpan(fragment, 0), start, start + terms.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return text;
    }

    public final boolean isNetworkAvailable() {
        // Uses the NetworkInfo API: true means some network is active and connected, not that a
        // server is reachable. requireContext throws if the fragment is detached.
        ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_purchase, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PurchaseViewModel viewModel = new ViewModelProvider(this).get(PurchaseViewModel.class);
        // The fragment needs arguments here, or this line throws a NullPointerException; a missing
        // "diet_plan_id" key just gives a null id.
        String planId = getArguments().getString("diet_plan_id");

        View content = view.findViewById(R.id.purchase_scroll);
        // Each observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // is added afresh if the view is created again.
        viewModel.billingManager.purchaseState.observe(getViewLifecycleOwner(), new PurchaseObserver(this, content, 0));
        viewModel.billingManager.billingStatus.observe(getViewLifecycleOwner(), new PurchaseObserver(this, content, 1));
        viewModel.observeUserRecords().observe(getViewLifecycleOwner(), new CallbackRouter(this, 2));

        // The store prices come once the store has listed its products.
        skuPlans.clear();
        // The clear above stops a recreated view from adding a second set of SKU plans to this
        // field, which outlives the view.
        for (String sku : PremiumSkus.premiumSkus) {
            Plan skuPlan = new Plan();
            skuPlan.setPaymentPlanSku(sku);
            skuPlans.add(skuPlan);
        }
        viewModel.billingManager.plans.observe(getViewLifecycleOwner(), loaded -> {
            // False means the products are not listed yet, and nothing is observed. Each true
            // value adds a new price observer for every SKU plan, routed through CallbackRouter
            // kind 3 to that plan's own consumer.
            if ((Boolean) loaded) {
                for (Object skuPlan : skuPlans) {
                    PlanPriceConsumer priceConsumer = new PlanPriceConsumer(this, (Plan) skuPlan, 0);
                    viewModel.observeSkuDetails(((Plan) skuPlan).getPaymentPlanSku()).observe(getViewLifecycleOwner(), new CallbackRouter(priceConsumer, 3));
                }
            }
        });

        MaterialCardView sixMonthsTop = view.findViewById(R.id.purchase_card_6_top);
        MaterialCardView sixMonthsBottom = view.findViewById(R.id.purchase_card_6_bottom);
        MaterialCardView oneMonthTop = view.findViewById(R.id.purchase_card_1_top);
        MaterialCardView oneMonthBottom = view.findViewById(R.id.purchase_card_1_bottom);
        LinearLayout sixMonthsRowTop = view.findViewById(R.id.purchase_row_6_top);
        LinearLayout sixMonthsRowBottom = view.findViewById(R.id.purchase_row_6_bottom);
        LinearLayout oneMonthRowTop = view.findViewById(R.id.purchase_row_1_top);
        LinearLayout oneMonthRowBottom = view.findViewById(R.id.purchase_row_1_bottom);
        TextView badgeTop = view.findViewById(R.id.purchase_badge_top);
        TextView badgeBottom = view.findViewById(R.id.purchase_badge_bottom);
        TextView termsTop = view.findViewById(R.id.purchase_terms_top);
        TextView termsBottom = view.findViewById(R.id.purchase_terms_bottom);
        View offline = view.findViewById(R.id.purchase_offline);
        ProgressBar progressBar = view.findViewById(R.id.purchase_progress);

        // This list starts empty and is shared by both listeners and the program callback, so all
        // three hold the same list.
        ArrayList<Plan> plans = new ArrayList<>();
        // Each card exists as a top and a bottom copy, and one listener serves both copies of its
        // card.
        PlanSelectClickListener sixMonths = new PlanSelectClickListener(this, plans, sixMonthsTop, sixMonthsBottom, termsTop, termsBottom, offline, viewModel,
                badgeTop, badgeBottom, sixMonthsRowTop, sixMonthsRowBottom, oneMonthRowTop, oneMonthRowBottom, oneMonthTop, oneMonthBottom);
        sixMonthsTop.setOnClickListener(sixMonths);
        sixMonthsBottom.setOnClickListener(sixMonths);
        // Mirror of the six-month listener: its own cards come first and the six-month cards last,
        // the badge pair and the six-month row pair swap slots, and the one-month rows keep
        // theirs.
        PlanSelectClickListener oneMonth = new PlanSelectClickListener(this, plans, oneMonthTop, oneMonthBottom, termsTop, termsBottom, offline, viewModel,
                sixMonthsRowTop, sixMonthsRowBottom, badgeTop, badgeBottom, oneMonthRowTop, oneMonthRowBottom, sixMonthsTop, sixMonthsBottom);
        oneMonthTop.setOnClickListener(oneMonth);
        oneMonthBottom.setOnClickListener(oneMonth);

        // The check is 0 (ConnectionResult.SUCCESS) only when Play services are usable on the
        // device. It is read once, when the view is created.
        boolean playStoreAvailable = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(requireContext()) == 0;
        // The same user id goes to the request and into the callback.
        int userId = UserSession.getUserId();
        // The callback gets both copies of each card's price and interval views, both buy buttons,
        // the progress bar, both ids, the view model and the store flag.
        APIHelper.getInstance().getProgram(userId, "premium", new ProgramCallback(this, plans,
                view.findViewById(R.id.purchase_price_6_top), view.findViewById(R.id.purchase_price_6_bottom),
                view.findViewById(R.id.purchase_interval_6_top), view.findViewById(R.id.purchase_interval_6_bottom),
                view.findViewById(R.id.purchase_price_1_top), view.findViewById(R.id.purchase_price_1_bottom),
                view.findViewById(R.id.purchase_interval_1_top), view.findViewById(R.id.purchase_interval_1_bottom),
                oneMonthTop, sixMonthsTop, termsTop, termsBottom, progressBar, userId, planId, viewModel, playStoreAvailable,
                view.findViewById(R.id.purchase_buy_top), view.findViewById(R.id.purchase_buy_bottom)));
    }
}
