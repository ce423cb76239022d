/*
 * Handles the result of loading programs for an ErrorFragment purchase screen. It fills the
 * monthly and yearly price views from the first program's plans. When that program has no plans,
 * it uses the fragment's store SKU plans. Each plan it shows is appended to the shared list. It
 * then wires both buttons. When the Play Store flag is set and the network is up, it requests the
 * selected plan's store price and sets PurchaseClickListener on both buttons. Otherwise it shows
 * the stored interval price and sets ActionClickListener. PriceTextConsumer kind 2 and
 * PurchaseClickListener reach the selected plan through this object's fragment field.
 */
package app.selnelia;

import android.text.method.LinkMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.billing.PurchaseViewModel;
import app.callbacks.ActionClickListener;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.pelrolor.nootric.api.model.plans.Program;
import com.pelrolor.nootric.api.model.plans.Programs;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import actions.CallbackRouter;
import timber.log.Timber;

public final class ProgramCallback extends ArgumentCallback {
    public final PurchaseViewModel billing;
    public final MaterialCardView monthlyCard;
    public final TextView monthlyIntervalNote;
    public final TextView monthlyIntervalPrice;
    public final TextView monthlyPeriodNote;
    public final TextView monthlyPeriodPrice;
    /**
     * Supplied by the caller; together with the fragment's live network check, it decides between
     * store purchase and the fallback action.
     */
    public final boolean playStoreAvailable;
    public final ErrorFragment fragment;
    /**
     * Only appended to, never cleared here, so a repeated done() call adds the same plans again.
     */
    public final ArrayList<Plan> plans;
    /**
     * Passed on to PurchaseClickListener, which sends it to billing as a decimal string.
     */
    public final int userId;
    public final TextView yearlyIntervalNote;
    public final TextView yearlyIntervalPrice;
    public final TextView yearlyPeriodNote;
    public final TextView yearlyPeriodPrice;
    public final MaterialCardView yearlyCard;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final TextView firstLink;
    public final TextView secondLink;
    public final ProgressBar progressBar;
    /**
     * Passed on to both the purchase listener and the fallback ActionClickListener.
     */
    public final String planId;


    public ProgramCallback(ErrorFragment fragment, ArrayList<Plan> plans, TextView monthlyPeriodPrice, TextView monthlyPeriodNote, TextView monthlyIntervalPrice, TextView monthlyIntervalNote, TextView yearlyPeriodPrice, TextView yearlyPeriodNote, TextView yearlyIntervalPrice, TextView yearlyIntervalNote, MaterialCardView yearlyCard, MaterialCardView monthlyCard, TextView firstLink, TextView secondLink, ProgressBar progressBar, int userId, String planId, PurchaseViewModel billing, boolean playStoreAvailable, AppCompatButton primaryButton, AppCompatButton secondaryButton) {
        super();
        this.fragment = fragment;
        this.plans = plans;
        this.monthlyPeriodNote = monthlyPeriodNote;
        this.monthlyIntervalPrice = monthlyIntervalPrice;
        this.monthlyIntervalNote = monthlyIntervalNote;
        this.yearlyPeriodPrice = yearlyPeriodPrice;
        this.yearlyPeriodNote = yearlyPeriodNote;
        this.yearlyIntervalPrice = yearlyIntervalPrice;
        this.yearlyIntervalNote = yearlyIntervalNote;
        this.yearlyCard = yearlyCard;
        this.monthlyCard = monthlyCard;
        this.firstLink = firstLink;
        this.secondLink = secondLink;
        this.userId = userId;
        this.planId = planId;
        this.billing = billing;
        this.playStoreAvailable = playStoreAvailable;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.monthlyPeriodPrice = monthlyPeriodPrice;
        this.progressBar = progressBar;
    }

    @Override
    public final void done(Object result) {
        // result must be a Programs instance; any other type throws ClassCastException.
        Timber.d("GetProgram done with programs %s", ((Programs) result));
        // With no programs, no views are filled and selectedPlan keeps its earlier value; the
        // button wiring below still runs.
        if (!((Programs) result).getPrograms().isEmpty()) {
            // Only the first program is used; any later ones are ignored.
            Program program = (Program) ((Programs) result).getPrograms().get(0);

            if (program.getPlans() != null && !program.getPlans().isEmpty()) {
                for(Plan plan : program.getPlans()){
                    // Only month-based plans are shown; plans with any other interval are skipped
                    // and not added to the list.
                    if(plan.getInterval().equals("MONTH")){
                        // A six-month plan fills the monthly views and becomes selectedPlan; every
                        // other month-based plan fills the yearly views. With plans of 1, 6 and 12
                        // months, the 12-month plan overwrites the 1-month one in the yearly
                        // views.
                        if(plan.getIntervalCount() == 6){
                            fragment.selectedPlan = plan;
                        }
                        plans.add(plan);

                        if(plan.getIntervalCount() == 6){
                            monthlyPeriodPrice.setText(plan.getFormattedPeriodPrice());
                            monthlyPeriodNote.setText(plan.getFormattedPeriodPrice());
                            // The interval price goes into the plan_price_interval resource as its
                            // format argument.
                            monthlyIntervalPrice.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                            monthlyIntervalNote.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                        }
                        else {
                            yearlyPeriodPrice.setText(plan.getFormattedPeriodPrice());
                            yearlyPeriodNote.setText(plan.getFormattedPeriodPrice());
                            yearlyIntervalPrice.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                            yearlyIntervalNote.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                            // Both cards get thin secondaryText borders, but only when a plan
                            // other than six months is shown.
                            yearlyCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                            yearlyCard.setStrokeWidth(2);
                            monthlyCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                            monthlyCard.setStrokeWidth(2);
                        }
                        // LinkMovementMethod makes clickable spans in these texts respond to taps.
                        // It is set again for each shown plan.
                        firstLink.setMovementMethod(new LinkMovementMethod());
                        secondLink.setMovementMethod(new LinkMovementMethod());

                        // One screen view is tracked per month-based plan, labelled with that
                        // plan's program name.
                        NootricApplication.trackScreenView("ProgramPurchase", plan.getProgramName(), true);
                    }
                }
            } else {
                Timber.d("Program's plans empty, sku plans are: %s", program.getPlans());
                // skuPlans entries are cast to Plan, so a non-Plan entry throws
                // ClassCastException.
                for(Object skuPlan : fragment.skuPlans){
                    Plan plan = (Plan) skuPlan;
                    // The premium_6 SKU plays the part of the six-month plan above; a plan with a
                    // null SKU throws NullPointerException here.
                    if(plan.getPaymentPlanSku().equals("premium_6")){
                        fragment.selectedPlan = plan;
                    }
                    plans.add(plan);

                    if(plan.getPaymentPlanSku().equals("premium_6")){
                        monthlyPeriodPrice.setText(plan.getFormattedPeriodPrice());
                        monthlyPeriodNote.setText(plan.getFormattedPeriodPrice());
                        monthlyIntervalPrice.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                        monthlyIntervalNote.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                    }
                    else {
                        yearlyPeriodPrice.setText(plan.getFormattedPeriodPrice());
                        yearlyPeriodNote.setText(plan.getFormattedPeriodPrice());
                        yearlyIntervalPrice.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                        yearlyIntervalNote.setText(String.format(fragment.getString(R.string.plan_price_interval), plan.getFormattedIntervalPrice()));
                        yearlyCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                        yearlyCard.setStrokeWidth(2);
                        monthlyCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                        monthlyCard.setStrokeWidth(2);
                    }
                    firstLink.setMovementMethod(new LinkMovementMethod());
                    secondLink.setMovementMethod(new LinkMovementMethod());
                }

            }

        }
        Timber.d("Pre setprice consumer and onclick google play purchase");
        // The listeners and the consumer are built even when selectedPlan is null, and are then
        // left unused.
        PurchaseClickListener purchaseClickListener = new PurchaseClickListener(this, progressBar, userId, planId, billing);
        PriceTextConsumer priceTextConsumer = new PriceTextConsumer(this, firstLink, secondLink, 2);
        ActionClickListener actionClickListener = new ActionClickListener(4, this, planId);

        Timber.d("Get program pre get prices. Selected plan is " + fragment.selectedPlan + " and play store available " + playStoreAvailable + " and network available " + fragment.isNetworkAvailable());
        // Without a selected plan, the buttons keep any listeners they already had.
        if(fragment.selectedPlan != null){
            // Store pricing and purchase need both the caller's Play Store flag and a network
            // check made at this moment.
            if (playStoreAvailable && fragment.isNetworkAvailable() == true) {
                if (fragment.selectedPlan.getPaymentPlanSku() != null) {
                    billing.observeProductDetails(fragment.selectedPlan.getPaymentPlanSku());
                    // Observed with the fragment's view lifecycle owner, so the links update
                    // whenever billing delivers a price while the view lives.
                    billing.observeProductDetails(fragment.selectedPlan.getPaymentPlanSku()).observe(fragment.getViewLifecycleOwner(), new CallbackRouter(priceTextConsumer, 6));
                }

                primaryButton.setOnClickListener(purchaseClickListener);
                secondaryButton.setOnClickListener(purchaseClickListener);
            } else {
                // The plan's own formatted interval price is passed straight to the consumer, so
                // the links get text without waiting for billing.
                priceTextConsumer.accept(fragment.selectedPlan.getFormattedIntervalPrice());
                primaryButton.setOnClickListener(actionClickListener);
                secondaryButton.setOnClickListener(actionClickListener);
            }
        }
    }
}
