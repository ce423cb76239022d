/*
 * Fills a two-card plan purchase screen from a programs response and then wires its buttons. Plans
 * come from the first program when it has any; otherwise they come from the fragment's own items.
 * Each plan is appended to the plans list and written into either the highlighted text group or
 * the outlined text group, with a top copy and a bottom copy of every label kept in step.
 * Afterwards the fragment's selected plan decides the button handlers: with autoSelect a store
 * price is observed and clicks go to purchase, otherwise the stored price is shown and clicks go
 * to a dispatcher. Nothing happens when the fragment is no longer added.
 */
package app.meal;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import actions.CallbackRouter;
import app.callbacks.ClickDispatcher;
import app.selnelia.PriceTextConsumer;
import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.model.plans.Plan;
import com.pelrolor.nootric.api.model.plans.Program;
import com.pelrolor.nootric.api.model.plans.Programs;
import com.google.android.material.card.MaterialCardView;
import compat.ActivityCompatDrawable;
import androidx.core.graphics.drawable.DrawableCompat;
import fonts.FontLoader;

import java.util.ArrayList;
import java.util.List;

public final class ProgramPlanCallback extends ArgumentCallback {
    public final PlanFragment fragment;
    public final TextView topPeriodPriceLabel;
    public final TextView bottomPeriodPriceLabel;
    public final MaterialCardView topCard;
    public final MaterialCardView bottomCard;
    public final TextView topCardIcon;
    public final TextView bottomCardIcon;
    public final TextView topIntervalPrice;
    public final TextView bottomIntervalPrice;
    public final TextView topPeriodPrice;
    public final TextView bottomPeriodPrice;
    public final TextView topIntervalLabel;
    public final TextView bottomIntervalLabel;
    public final MaterialCardView topOutlineCard;
    public final MaterialCardView bottomOutlineCard;
    public final TextView termsText;
    public final TextView privacyText;
    /**
     * Passed on to the purchase listener only.
     */
    public final int selectedIndex;
    /**
     * Chooses, at the end of done, between observing a live price with purchase clicks and showing
     * the stored price with dispatcher clicks.
     */
    public final boolean autoSelect;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    /**
     * Caller-owned list that done appends to and never clears. In the fallback branch, whether it
     * is empty decides which item becomes the first selection.
     */
    public final ArrayList plans;
    /** The fragment, under the name the price text reads it (PriceTextConsumer). */
    public final PlanFragment viewModel;

    public ProgramPlanCallback(PlanFragment fragment, ArrayList plans, TextView topPeriodPriceLabel, TextView bottomPeriodPriceLabel, MaterialCardView topCard, MaterialCardView bottomCard, TextView topCardIcon, TextView bottomCardIcon, TextView topIntervalPrice, TextView bottomIntervalPrice, TextView topPeriodPrice, TextView bottomPeriodPrice, TextView topIntervalLabel, TextView bottomIntervalLabel, MaterialCardView topOutlineCard, MaterialCardView bottomOutlineCard, TextView termsText, TextView privacyText, int selectedIndex, boolean autoSelect, AppCompatButton primaryButton, AppCompatButton secondaryButton) {
        super();
        this.fragment = fragment;
        // Both fields hold the same fragment object.
        this.viewModel = fragment;
        this.plans = plans;
        this.topPeriodPriceLabel = topPeriodPriceLabel;
        this.bottomPeriodPriceLabel = bottomPeriodPriceLabel;
        this.topCard = topCard;
        this.bottomCard = bottomCard;
        this.topCardIcon = topCardIcon;
        this.bottomCardIcon = bottomCardIcon;
        this.topIntervalPrice = topIntervalPrice;
        this.bottomIntervalPrice = bottomIntervalPrice;
        this.topPeriodPrice = topPeriodPrice;
        this.bottomPeriodPrice = bottomPeriodPrice;
        this.topIntervalLabel = topIntervalLabel;
        this.bottomIntervalLabel = bottomIntervalLabel;
        this.topOutlineCard = topOutlineCard;
        this.bottomOutlineCard = bottomOutlineCard;
        this.termsText = termsText;
        this.privacyText = privacyText;
        this.selectedIndex = selectedIndex;
        this.autoSelect = autoSelect;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    @Override
    public void done(Object result) {
        Programs programs = (Programs) result;
        // isAdded guards against a response that arrives after the fragment has left its activity,
        // when getString and getResources would throw.
        if (this.fragment.isAdded()) {
            // An empty program list skips all card filling but still reaches the button wiring
            // below.
            if (!programs.getPrograms().isEmpty()) {
                // Only the first program is read; later programs are ignored.
                Program program = (Program) programs.getPrograms().get(0);
                List<Plan> programPlans = program.getPlans();
                // A first program whose plans are null or empty falls back to the fragment's
                // items.
                if (programPlans != null && !program.getPlans().isEmpty()) {
                    for (Plan plan : program.getPlans()) {
                        this.plans.add(plan);
                        // The interval count picks the group. With counts 1 and 6, the 1 plan
                        // fills topPeriodPrice, topIntervalLabel and the outline strokes. The 6
                        // plan fills topPeriodPriceLabel, topIntervalPrice, the card stroke and
                        // the badge. A later plan of the same kind overwrites the earlier plan's
                        // texts.
                        if (plan.getIntervalCount() != 6) {
                            this.topPeriodPrice.setText(plan.getFormattedPeriodPrice());
                            this.bottomPeriodPrice.setText(plan.getFormattedPeriodPrice());
                            // The format resource takes the formatted interval price as its single
                            // argument.
                            this.topIntervalLabel.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                            this.bottomIntervalLabel.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                            this.topOutlineCard.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                            this.topOutlineCard.setStrokeWidth(2);
                            this.bottomOutlineCard.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                            this.bottomOutlineCard.setStrokeWidth(2);
                        } else {
                            // Requires fragment.plan to be set already, since getId is called on
                            // it. The 6 interval plan becomes the selection only while the current
                            // selection has no id.
                            if (this.fragment.plan.getId() == null) {
                                this.fragment.plan = plan;
                            }

                            Resources resources = this.fragment.getResources();
                            ThreadLocal cache = FontLoader.cache;
                            // The same tinted drawable instance backs both badges, so both always
                            // show the same tint.
                            Drawable badge = FontLoader.getDrawable(resources, 2131165349, null);
                            DrawableCompat.setTint(badge, ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                            this.topPeriodPriceLabel.setText(plan.getFormattedPeriodPrice());
                            this.bottomPeriodPriceLabel.setText(plan.getFormattedPeriodPrice());
                            this.topCard.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                            this.bottomCard.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131035171));
                            this.topCardIcon.setBackground(badge);
                            this.bottomCardIcon.setBackground(badge);
                            this.topIntervalPrice.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                            this.bottomIntervalPrice.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                        }

                        // Link movement makes links inside the terms and privacy texts respond to
                        // taps.
                        this.termsText.setMovementMethod(new LinkMovementMethod());
                        this.privacyText.setMovementMethod(new LinkMovementMethod());
                        // Records one purchase screen view per plan, tagged with that plan's
                        // program name.
                        NootricApplication.trackScreenView("ProgramPurchase", plan.getProgramName(), true);
                    }

                } else {
                    // Walks the fragment's items by index. The first item becomes the selection
                    // only when plans is still empty, so a caller that passes a non-empty plans
                    // list gets no selection from this line.
                    ArrayList items = this.fragment.items;
                    int size = items.size();
                    int index = 0;
                    while (index < size) {
                        Plan plan = (Plan) items.get(index);
                        index++;
                        if (this.plans.isEmpty()) {
                            this.fragment.plan = plan;
                        }

                        this.plans.add(plan);
                        // Here the SKU, not the interval count, decides the group, and each item
                        // needs a non-null SKU for equals. The premium_6 item fills the period
                        // label and the interval price texts; any other item fills the outlined
                        // group, with no badge or card stroke set in this branch.
                        if (plan.getPaymentPlanSku().equals("premium_6")) {
                            // The selection already holds the first item from above, so this
                            // replaces it only when that first item has no id.
                            if (this.fragment.plan.getId() == null) {
                                this.fragment.plan = plan;
                            }

                            this.topPeriodPriceLabel.setText(plan.getFormattedPeriodPrice());
                            this.bottomPeriodPriceLabel.setText(plan.getFormattedPeriodPrice());
                            this.topIntervalPrice.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                            this.bottomIntervalPrice.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                        } else {
                            this.topPeriodPrice.setText(plan.getFormattedPeriodPrice());
                            this.bottomPeriodPrice.setText(plan.getFormattedPeriodPrice());
                            this.topIntervalLabel.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                            this.bottomIntervalLabel.setText(String.format(this.fragment.getString(2131886596), plan.getFormattedIntervalPrice()));
                            this.topOutlineCard.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                            this.topOutlineCard.setStrokeWidth(2);
                            this.bottomOutlineCard.setStrokeColor(ActivityCompatDrawable.getColor(NootricApplication.instance, 2131034261));
                            this.bottomOutlineCard.setStrokeWidth(2);
                        }

                        this.termsText.setMovementMethod(new LinkMovementMethod());
                        this.privacyText.setMovementMethod(new LinkMovementMethod());
                    }
                }
            }

            // The purchase listener, the price consumer and the dispatcher are built before the
            // branch, whichever path below uses them; the price consumer also gets the terms and
            // privacy views.
            PurchaseClickListener purchaseListener = new PurchaseClickListener(this, this.selectedIndex);
            PriceTextConsumer priceConsumer = new PriceTextConsumer(this, this.termsText, this.privacyText, 5);
            ClickDispatcher clickDispatcher = new ClickDispatcher(this, 20);
            Plan selectedPlan = this.fragment.plan;
            // With no selected plan, neither button gets a listener from this callback.
            if (selectedPlan != null) {
                if (this.autoSelect) {
                    if (selectedPlan.getPaymentPlanSku() != null) {
                        // Only the LiveData returned by the second getPrice call is observed. The
                        // observer is bound to the fragment's view lifecycle, so updates stop when
                        // the view is destroyed, and results go to the price consumer through a
                        // CallbackRouter.
                        this.fragment.viewModel.getPrice(this.fragment.plan.getPaymentPlanSku());
                        this.fragment.viewModel.getPrice(this.fragment.plan.getPaymentPlanSku()).observe(this.fragment.getViewLifecycleOwner(), new CallbackRouter(priceConsumer, 13));
                    }

                    // A selection without a SKU still gets purchase listeners, but no price is
                    // observed for it.
                    this.primaryButton.setOnClickListener(purchaseListener);
                    this.secondaryButton.setOnClickListener(purchaseListener);
                } else {
                    // Without autoSelect the price text comes once from the plan's stored interval
                    // price.
                    priceConsumer.accept(selectedPlan.getFormattedIntervalPrice());
                    this.primaryButton.setOnClickListener(clickDispatcher);
                    this.secondaryButton.setOnClickListener(clickDispatcher);
                }
            }
        }

    }
}
