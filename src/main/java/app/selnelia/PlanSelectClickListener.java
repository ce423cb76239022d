/*
 * Handles a tap on one of two plan options in an ErrorFragment purchase screen. The click picks a
 * plan from the shared list and, when the network is up, asks the billing view model for that
 * plan's store price. It then restyles both cards to show which option is active. The option is
 * fixed by the constructor used. The price comes back later through a PriceTextConsumer wrapped in
 * a CallbackRouter, which rebuilds both price views from the fragment's selectedPlan at the moment
 * the price arrives. Kind 0 shows rows and titles at full opacity with a colorPrimary calendar
 * icon; kind 1 shows the boxes at full opacity with a secondaryText icon.
 */
package app.selnelia;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.PurchaseViewModel;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import fonts.FontLoader;
import actions.CallbackRouter;
import timber.log.Timber;
import androidx.core.graphics.drawable.DrawableCompat;

public final class PlanSelectClickListener implements View.OnClickListener {
    /**
     * Set to 0 or 1 by the constructor that ran, and chooses the branch in onClick.
     */
    public final int kind;
    public final PurchaseViewModel billing;
    /**
     * Shown when the network check fails, hidden once a price request is attempted.
     */
    public final View detailsView;
    public final ErrorFragment fragment;
    public final MaterialCardView monthCard;
    public final LinearLayout monthRow;
    public final LinearLayout monthBox;
    public final TextView monthTitle;
    public final MaterialCardView monthOuterCard;
    /**
     * Read by index in onClick: index 1 for kind 0, index 0 for kind 1.
     */
    public final ArrayList<Plan> plans;
    public final TextView yearPrice;
    public final TextView monthPrice;
    public final MaterialCardView yearCard;
    public final LinearLayout yearRow;
    public final LinearLayout yearBox;
    public final TextView yearTitle;
    public final MaterialCardView yearOuterCard;

    /**
     * Sets kind 0. This constructor differs from the other only in taking the title views before
     * the row layouts.
     */
    public PlanSelectClickListener(ErrorFragment fragment, ArrayList<Plan> plans, MaterialCardView monthCard, MaterialCardView yearCard, TextView monthPrice, TextView yearPrice, View detailsView, PurchaseViewModel billing, TextView monthTitle, TextView yearTitle, LinearLayout monthRow, LinearLayout yearRow, LinearLayout monthBox, LinearLayout yearBox, MaterialCardView monthOuterCard, MaterialCardView yearOuterCard) {
        this.kind = 0;

        this.plans = plans;
        this.monthCard = monthCard;
        this.yearCard = yearCard;
        this.monthPrice = monthPrice;
        this.yearPrice = yearPrice;
        this.detailsView = detailsView;
        this.billing = billing;
        this.monthTitle = monthTitle;
        this.yearTitle = yearTitle;
        this.monthRow = monthRow;
        this.yearRow = yearRow;
        this.monthBox = monthBox;
        this.yearBox = yearBox;
        this.monthOuterCard = monthOuterCard;
        this.yearOuterCard = yearOuterCard;

        this.fragment = fragment;
    }

    /**
     * Sets kind 1. Because the two constructors differ only in argument order, swapping the title
     * and row arguments at a call site switches the listener to the other option.
     */
    public PlanSelectClickListener(ErrorFragment fragment, ArrayList<Plan> plans, MaterialCardView monthCard, MaterialCardView yearCard, TextView monthPrice, TextView yearPrice, View detailsView, PurchaseViewModel billing, LinearLayout monthRow, LinearLayout yearRow, TextView monthTitle, TextView yearTitle, LinearLayout monthBox, LinearLayout yearBox, MaterialCardView monthOuterCard, MaterialCardView yearOuterCard) {
        this.kind = 1;

        this.plans = plans;

        this.monthCard = monthCard;
        this.yearCard = yearCard;
        this.monthPrice = monthPrice;
        this.yearPrice = yearPrice;
        this.detailsView = detailsView;
        this.billing = billing;
        this.monthRow = monthRow;
        this.yearRow = yearRow;
        this.monthTitle = monthTitle;
        this.yearTitle = yearTitle;
        this.monthBox = monthBox;
        this.yearBox = yearBox;
        this.monthOuterCard = monthOuterCard;
        this.yearOuterCard = yearOuterCard;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                // With an empty list, selectedPlan keeps the fragment's earlier value, and the
                // price lookup below uses that plan.
                if (!plans.isEmpty()) {
                    // Index 1 needs a list of at least two plans.
                    fragment.selectedPlan = plans.get(1);
                }

                monthCard.setStrokeColor(fragment.getResources().getColor(R.color.colorPrimary));
                yearCard.setStrokeColor(fragment.getResources().getColor(R.color.colorPrimary));

                // Consumer kind 0 re-renders both price views from the fragment's selectedPlan
                // once the price string arrives.
                PriceTextConsumer priceConsumer = new PriceTextConsumer(this, monthPrice, yearPrice, 0);
                Drawable calendarDrawable = FontLoader.getDrawable(fragment.getResources(), R.drawable.calendar_green, null);
                DrawableCompat.setTint(calendarDrawable, fragment.getResources().getColor(R.color.colorPrimary));
                // When offline, no price is requested and detailsView is shown instead; the
                // styling below still runs.
                if(fragment.isNetworkAvailable() == true) {
                    detailsView.setVisibility(View.GONE);
                    Timber.d("170: Pre get sku price with  selected plan %s", fragment.selectedPlan);

                    // A null selectedPlan throws NullPointerException here; a null SKU only skips
                    // the lookup.
                    if (fragment.selectedPlan.getPaymentPlanSku() != null) {
                        billing.observeProductDetails(fragment.selectedPlan.getPaymentPlanSku());
                        // The LiveData is observed with the fragment's view lifecycle owner, so
                        // delivery stops when the fragment's view is destroyed.
                        billing.observeProductDetails(fragment.selectedPlan.getPaymentPlanSku()).observe(fragment.getViewLifecycleOwner(), new CallbackRouter(priceConsumer, 4));
                    }
                }
                else {
                    detailsView.setVisibility(View.VISIBLE);
                }
                // One tinted drawable instance is shared by both titles, so both show the same
                // tint.
                monthTitle.setBackground(calendarDrawable);
                yearTitle.setBackground(calendarDrawable);

                // Both inner cards get the same colorPrimary border of width 4, and invalidate()
                // makes them redraw with it.
                monthCard.setStrokeWidth(4);
                yearCard.setStrokeWidth(4);
                monthCard.invalidate();
                yearCard.invalidate();

                monthRow.setAlpha(1);
                yearRow.setAlpha(1);
                monthTitle.setAlpha(1);
                yearTitle.setAlpha(1);
                // Kind 0 dims the boxes to 0.7 and keeps rows and titles opaque; the kind 1 branch
                // swaps these values.
                monthBox.setAlpha((float) 0.7);
                yearBox.setAlpha((float) 0.7);

                // Both outer cards get a thin secondaryText border in either kind.
                monthOuterCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                monthOuterCard.setStrokeWidth(2);
                monthOuterCard.invalidate();

                yearOuterCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                yearOuterCard.setStrokeWidth(2);
                yearOuterCard.invalidate();
                break;
            default:
                if (!plans.isEmpty()) {
                    // Kind 1 takes the first plan, so a single-plan list is enough here.
                    fragment.selectedPlan = plans.get(0);
                }

                monthCard.setStrokeColor(fragment.getResources().getColor(R.color.colorPrimary));
                monthCard.setStrokeWidth(4);
                yearCard.setStrokeColor(fragment.getResources().getColor(R.color.colorPrimary));
                yearCard.setStrokeWidth(4);

                // Consumer kind 1 behaves like kind 0: both views get text built from the
                // fragment's selectedPlan.
                PriceTextConsumer yearPriceConsumer = new PriceTextConsumer(this, monthPrice, yearPrice, 1);
                if (fragment.isNetworkAvailable() == true) {
                    detailsView.setVisibility(View.GONE);
                    Timber.d("227: Pre getsku price with selected plan %s", fragment.selectedPlan);
                    if (fragment.selectedPlan.getPaymentPlanSku() != null) {
                        billing.observeProductDetails(fragment.selectedPlan.getPaymentPlanSku());
                        // Observed the same way as in kind 0, so a later price update rewrites the
                        // views again.
                        billing.observeProductDetails(fragment.selectedPlan.getPaymentPlanSku()).observe(fragment.getViewLifecycleOwner(), new CallbackRouter(yearPriceConsumer, 5));
                    }
                } else {
                    detailsView.setVisibility(View.VISIBLE);
                }

                monthCard.invalidate();
                yearCard.invalidate();

                monthRow.setAlpha((float) 0.7);
                yearRow.setAlpha((float) 0.7);
                monthTitle.setAlpha((float) 0.7);
                yearTitle.setAlpha((float) 0.7);
                monthBox.setAlpha(1);
                yearBox.setAlpha(1);

                // Uses the same calendar drawable as kind 0 but tints it secondaryText, to mark
                // this option's styling.
                Drawable greyCalendarDrawable = FontLoader.getDrawable(fragment.getResources(), R.drawable.calendar_green, null);
                DrawableCompat.setTint(greyCalendarDrawable, fragment.getResources().getColor(R.color.secondaryText));
                monthOuterCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                monthOuterCard.setStrokeWidth(2);
                yearOuterCard.setStrokeColor(fragment.getResources().getColor(R.color.secondaryText));
                yearOuterCard.setStrokeWidth(2);


                monthTitle.setBackground(greyCalendarDrawable);
                yearTitle.setBackground(greyCalendarDrawable);

                monthOuterCard.invalidate();
                yearOuterCard.invalidate();
                break;
        }
    }
}
