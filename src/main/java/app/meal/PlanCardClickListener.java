/*
 * Click handler that switches the selection on a two-card plan chooser. It stores the chosen plan
 * in the fragment, restyles both groups of cards, panels and check views, and starts observing the
 * price for the chosen plan's SKU. The branch that runs is fixed by the constructor used. The two
 * constructors take the same types in a different order: the form with the check text views right
 * after the prices gives action 0, and the other gives action 1. The plan stored here is the one
 * PurchaseClickListener later buys.
 */
package app.meal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

import actions.CallbackRouter;
import compat.ActivityCompatDrawable;
import androidx.core.graphics.drawable.DrawableCompat;
import app.selnelia.PriceTextConsumer;
import fonts.FontLoader;

public final class PlanCardClickListener implements View.OnClickListener {
    public final LinearLayout monthlyDetails;
    public final LinearLayout monthlyPanel;
    public final TextView monthlyPrice;
    /**
     * Plans in display order. Action 1 selects index 0 and action 0 selects index 1.
     */
    public final ArrayList plans;
    public final MaterialCardView yearlyCard;
    public final LinearLayout yearlyDetails;
    public final LinearLayout yearlyPanel;
    public final TextView yearlyPrice;
    /**
     * Set only by the constructors, to 1 by the first and 0 by the second. onClick branches on it.
     */
    public final int action;
    /**
     * Holds the PlanFragment whose plan field and viewModel onClick uses.
     */
    public final PlanFragment viewModel;
    public final TextView monthlyCheck;
    public final TextView yearlyCheck;
    public final MaterialCardView monthlyCard;
    public final MaterialCardView monthlyOutline;
    public final MaterialCardView yearlyOutline;

    /**
     * Takes the two layouts before the check text views and sets action 1, so clicks select the
     * plan at index 0.
     */
    public PlanCardClickListener(PlanFragment planFragment, ArrayList arrayList, MaterialCardView materialCardView, MaterialCardView materialCardView2, TextView textView, TextView textView2, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView3, TextView textView4, LinearLayout linearLayout3, LinearLayout linearLayout4, MaterialCardView materialCardView3, MaterialCardView materialCardView4) {
        this.action = 1;
        this.viewModel = planFragment;
        this.plans = arrayList;
        this.monthlyCard = materialCardView;
        this.yearlyCard = materialCardView2;
        this.monthlyPrice = textView;
        this.yearlyPrice = textView2;
        this.monthlyPanel = linearLayout;
        this.monthlyDetails = linearLayout2;
        this.monthlyCheck = textView3;
        this.yearlyCheck = textView4;
        this.yearlyPanel = linearLayout3;
        this.yearlyDetails = linearLayout4;
        this.monthlyOutline = materialCardView3;
        this.yearlyOutline = materialCardView4;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        View view2 = this.yearlyDetails;
        View view3 = this.yearlyPanel;
        View view4 = this.monthlyDetails;
        View view5 = this.monthlyPanel;
        TextView textView = this.yearlyPrice;
        TextView textView2 = this.monthlyPrice;
        ArrayList arrayList = this.plans;
        PlanFragment planFragment = this.viewModel;
        MaterialCardView materialCardView = this.monthlyCard;
        MaterialCardView materialCardView2 = this.yearlyCard;
        MaterialCardView materialCardView3 = this.monthlyOutline;
        MaterialCardView materialCardView4 = this.yearlyOutline;
        View view6 = this.monthlyCheck;
        View view7 = this.yearlyCheck;
        switch (i) {
            case 0:
                // An empty list leaves the selection and all styling unchanged, so the click is
                // ignored.
                if (!arrayList.isEmpty()) {
                    // Action 0 selects the second plan in the list.
                    planFragment.plan = (Plan) arrayList.get(1);
                    // Both main cards get the same stroke color here and width 4 further down, in
                    // both branches.
                    materialCardView.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                    materialCardView2.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                    Resources resources = planFragment.getResources();
                    ThreadLocal tempValues = FontLoader.tempValues;
                    // One drawable is loaded and tinted with the card stroke color. That single
                    // instance then becomes the background of both check views.
                    Drawable load = FontLoader.load(resources, 2131165349, (Resources.Theme) null);
                    DrawableCompat.setTint(load, ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                    PriceTextConsumer priceTextConsumer = new PriceTextConsumer(this, textView2, textView, 3);
                    // getPrice returns observable data for the selected SKU. It is observed with
                    // the fragment's view lifecycle owner, so updates stop when the view is
                    // destroyed. The consumer receives both price text views and mode 3, and each
                    // click registers a fresh observer.
                    planFragment.viewModel.getPrice(planFragment.plan.getPaymentPlanSku()).observe(planFragment.getViewLifecycleOwner(), new CallbackRouter(priceTextConsumer, 11));
                    view6.setBackground(load);
                    view7.setBackground(load);
                    materialCardView.setStrokeWidth(4);
                    materialCardView2.setStrokeWidth(4);
                    materialCardView.invalidate();
                    materialCardView2.invalidate();
                    // monthlyPanel, monthlyDetails and both check views go to full opacity, while
                    // yearlyPanel and yearlyDetails are dimmed to 0.7.
                    view5.setAlpha(1.0f);
                    view4.setAlpha(1.0f);
                    view6.setAlpha(1.0f);
                    view7.setAlpha(1.0f);
                    view3.setAlpha(0.7f);
                    view2.setAlpha(0.7f);
                    // The outline cards take a second color at width 2, thinner than the main
                    // cards' 4, and are redrawn after each change.
                    materialCardView3.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                    materialCardView3.setStrokeWidth(2);
                    materialCardView3.invalidate();
                    materialCardView4.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                    materialCardView4.setStrokeWidth(2);
                    materialCardView4.invalidate();
                    return;
                }
                return;
            // Action 1 selects the first plan and mirrors the styling. The main cards still get
            // width 4, the yearly views go to full opacity, and the monthly views and both check
            // views are dimmed to 0.7.
            default:
                if (!arrayList.isEmpty()) {
                    planFragment.plan = (Plan) arrayList.get(0);
                    materialCardView.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                    materialCardView.setStrokeWidth(4);
                    materialCardView2.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                    materialCardView2.setStrokeWidth(4);
                    // Same price observation as in action 0, but built with mode 4 and route 12
                    // instead of 3 and 11.
                    PriceTextConsumer priceTextConsumer2 = new PriceTextConsumer(this, textView2, textView, 4);
                    planFragment.viewModel.getPrice(planFragment.plan.getPaymentPlanSku()).observe(planFragment.getViewLifecycleOwner(), new CallbackRouter(priceTextConsumer2, 12));
                    materialCardView.invalidate();
                    materialCardView2.invalidate();
                    view5.setAlpha(0.7f);
                    view4.setAlpha(0.7f);
                    view6.setAlpha(0.7f);
                    view7.setAlpha(0.7f);
                    view3.setAlpha(1.0f);
                    view2.setAlpha(1.0f);
                    Resources resources2 = planFragment.getResources();
                    ThreadLocal tempValues2 = FontLoader.tempValues;
                    // In this branch the check drawable takes the outline color rather than the
                    // card color, so the check views look different in each branch.
                    Drawable load2 = FontLoader.load(resources2, 2131165349, (Resources.Theme) null);
                    DrawableCompat.setTint(load2, ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                    materialCardView3.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                    materialCardView3.setStrokeWidth(2);
                    materialCardView4.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                    materialCardView4.setStrokeWidth(2);
                    view6.setBackground(load2);
                    view7.setBackground(load2);
                    // The outline cards are redrawn only after both their color and their width
                    // have been set.
                    materialCardView3.invalidate();
                    materialCardView4.invalidate();
                    return;
                }
                return;
        }
    }

    /**
     * Takes the check text views right after the prices and sets action 0, so clicks select the
     * plan at index 1.
     */
    public PlanCardClickListener(PlanFragment planFragment, ArrayList arrayList, MaterialCardView materialCardView, MaterialCardView materialCardView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, MaterialCardView materialCardView3, MaterialCardView materialCardView4) {
        this.action = 0;
        this.viewModel = planFragment;
        this.plans = arrayList;
        this.monthlyCard = materialCardView;
        this.yearlyCard = materialCardView2;
        this.monthlyPrice = textView;
        this.yearlyPrice = textView2;
        this.monthlyCheck = textView3;
        this.yearlyCheck = textView4;
        this.monthlyPanel = linearLayout;
        this.monthlyDetails = linearLayout2;
        this.yearlyPanel = linearLayout3;
        this.yearlyDetails = linearLayout4;
        this.monthlyOutline = materialCardView3;
        this.yearlyOutline = materialCardView4;
    }
}
