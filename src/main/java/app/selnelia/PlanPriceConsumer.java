/*
 * Receives a store price string for one plan and writes it into that plan's formatted period and
 * interval prices. Kind 0 works for an ErrorFragment and any other kind for a PlanFragment. For
 * the premium_1 SKU the whole string goes into both fields and the plan is not stored on the
 * fragment. For other SKUs the last number in the string becomes the period price, and the plan
 * becomes the fragment's current plan.
 */
package app.selnelia;

import com.a2t.a2tlib.content.compat.A2TFragment;
import com.pelrolor.nootric.api.model.plans.Plan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import functions.ValueConsumer;
import app.meal.PlanFragment;

public final class PlanPriceConsumer implements ValueConsumer {
    public final int kind;
    public final A2TFragment fragment;
    public final Plan plan;

    public PlanPriceConsumer(A2TFragment fragment, Plan plan, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.plan = plan;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ErrorFragment errorFragment = (ErrorFragment) this.fragment;
                String price = (String) obj;
                Plan plan = this.plan;
                // A null SKU here throws NullPointerException before any field is set.
                if (plan.getPaymentPlanSku().equals("premium_1")) {
                    plan.setFormattedPeriodPrice(price);
                    plan.setFormattedIntervalPrice(price);
                } else {
                    // Keeps the last number found in the formatted price
                    Float amount = 0.0F;
                    // The loop keeps only the last match: for "$59.99 / 6 months" the matches are
                    // 59.99 and then 6, so the amount ends as 6.0; for "$9.99" it is 9.99 and the
                    // period price becomes "9.99".
                    Matcher matcher = Pattern.compile("[-]?[0-9]*\\.?[0-9]+").matcher(price);
                    while (matcher.find()) {
                        amount = Float.parseFloat(matcher.group());
                    }
                    // With no digits in the price, the amount stays 0.0 and the period price keeps
                    // its old value. This check exists only in kind 0.
                    if (amount.floatValue() != 0.0F) {
                        plan.setFormattedPeriodPrice(amount.toString());
                    }
                    plan.setFormattedIntervalPrice(price);
                    // The updated plan becomes the ErrorFragment's selectedPlan, which other
                    // listeners read when building price text.
                    errorFragment.selectedPlan = plan;
                }
                break;
            }
            default: {
                PlanFragment planFragment = (PlanFragment) this.fragment;
                String price = (String) obj;
                Plan plan = this.plan;
                if (plan.getPaymentPlanSku().equals("premium_1")) {
                    plan.setFormattedPeriodPrice(price);
                    plan.setFormattedIntervalPrice(price);
                } else {
                    // Keeps the last number found in the formatted price
                    Float amount = 0.0F;
                    Matcher matcher = Pattern.compile("[-]?[0-9]*\\.?[0-9]+").matcher(price);
                    while (matcher.find()) {
                        amount = Float.parseFloat(matcher.group());
                    }
                    // Unlike kind 0, a price with no digits writes "0.0" as the period price.
                    plan.setFormattedPeriodPrice(amount.toString());
                    plan.setFormattedIntervalPrice(price);
                    // The updated plan becomes the PlanFragment's plan, which PriceTextConsumer
                    // kinds 3 and up read.
                    planFragment.plan = plan;
                }
                break;
            }
        }
    }
}
