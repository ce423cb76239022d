/*
 * Receives a price string and writes a plan description built from it into two text views. The
 * kind sets the owner type and the source of the plan. Kinds 0 and 1 take a
 * PlanSelectClickListener and kind 2 a ProgramCallback; these use
 * ErrorFragment.buildPlanDescription with that fragment's selectedPlan. Kinds 3 and 4 take a
 * PlanCardClickListener and any other kind a ProgramPlanCallback; these use
 * PlanFragment.buildPlanDescription with the PlanFragment's plan and skip the update when that
 * plan is null.
 */
package app.selnelia;

import android.text.SpannableString;
import android.widget.TextView;

import com.pelrolor.nootric.api.model.plans.Plan;

import functions.ValueConsumer;
import app.meal.PlanCardClickListener;
import app.meal.PlanFragment;
import app.meal.ProgramPlanCallback;

public final class PriceTextConsumer implements ValueConsumer {
    /**
     * Selects the owner cast and description builder in accept; values above 4 fall to the default
     * branch.
     */
    public final int kind;
    /**
     * Cast in accept to the type the kind expects; a mismatch throws ClassCastException when a
     * price arrives.
     */
    public final Object owner;
    /**
     * Each of the two views gets its own SpannableString from a separate build call, with the same
     * inputs.
     */
    public final TextView firstView;
    public final TextView secondView;

    public PriceTextConsumer(Object owner, TextView firstView, TextView secondView, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                PlanSelectClickListener planSelectClickListener = (PlanSelectClickListener) this.owner;
                String price = (String) obj;
                // The plan is read from the fragment when the price arrives, not when this
                // consumer was created, so a selection changed in between is what gets shown.
                SpannableString planDescription = ErrorFragment.buildPlanDescription(planSelectClickListener.fragment, planSelectClickListener.fragment.selectedPlan, price);
                this.firstView.setText(planDescription);
                SpannableString planDescription2 = ErrorFragment.buildPlanDescription(planSelectClickListener.fragment, planSelectClickListener.fragment.selectedPlan, price);
                this.secondView.setText(planDescription2);
                break;
            case 1:
                PlanSelectClickListener planSelectClickListener2 = (PlanSelectClickListener) this.owner;
                String price2 = (String) obj;
                SpannableString planDescription3 = ErrorFragment.buildPlanDescription(planSelectClickListener2.fragment, planSelectClickListener2.fragment.selectedPlan, price2);
                this.firstView.setText(planDescription3);
                SpannableString planDescription4 = ErrorFragment.buildPlanDescription(planSelectClickListener2.fragment, planSelectClickListener2.fragment.selectedPlan, price2);
                this.secondView.setText(planDescription4);
                break;
            // ProgramCallback feeds this kind both from the observed store price and, without
            // network or Play Store, directly with the plan's formatted interval price.
            case 2:
                ProgramCallback programCallback = (ProgramCallback) this.owner;
                String price3 = (String) obj;
                SpannableString planDescription5 = ErrorFragment.buildPlanDescription(programCallback.fragment, programCallback.fragment.selectedPlan, price3);
                this.firstView.setText(planDescription5);
                SpannableString planDescription6 = ErrorFragment.buildPlanDescription(programCallback.fragment, programCallback.fragment.selectedPlan, price3);
                this.secondView.setText(planDescription6);
                break;
            case 3:
                PlanCardClickListener planCardClickListener = (PlanCardClickListener) this.owner;
                String price4 = (String) obj;
                PlanFragment planFragment = planCardClickListener.viewModel;
                Plan plan = planFragment.plan;
                // A null plan leaves both views untouched.
                if (plan != null) {
                    SpannableString planDescription7 = PlanFragment.buildPlanDescription(planFragment, plan, price4);
                    this.firstView.setText(planDescription7);
                    SpannableString planDescription8 = PlanFragment.buildPlanDescription(planFragment, planFragment.plan, price4);
                    this.secondView.setText(planDescription8);
                    break;
                }
                break;
            case 4:
                PlanCardClickListener planCardClickListener2 = (PlanCardClickListener) this.owner;
                String price5 = (String) obj;
                PlanFragment planFragment2 = planCardClickListener2.viewModel;
                Plan plan2 = planFragment2.plan;
                if (plan2 != null) {
                    SpannableString planDescription9 = PlanFragment.buildPlanDescription(planFragment2, plan2, price5);
                    this.firstView.setText(planDescription9);
                    SpannableString planDescription10 = PlanFragment.buildPlanDescription(planFragment2, planFragment2.plan, price5);
                    this.secondView.setText(planDescription10);
                    break;
                }
                break;
            // Any kind other than 0 to 4 is treated as a ProgramPlanCallback owner.
            default:
                ProgramPlanCallback programPlanCallback = (ProgramPlanCallback) this.owner;
                String price6 = (String) obj;
                PlanFragment planFragment3 = programPlanCallback.viewModel;
                Plan plan3 = planFragment3.plan;
                if (plan3 != null) {
                    SpannableString planDescription11 = PlanFragment.buildPlanDescription(planFragment3, plan3, price6);
                    this.firstView.setText(planDescription11);
                    SpannableString planDescription12 = PlanFragment.buildPlanDescription(planFragment3, planFragment3.plan, price6);
                    this.secondView.setText(planDescription12);
                    break;
                }
                break;
        }
    }
}
