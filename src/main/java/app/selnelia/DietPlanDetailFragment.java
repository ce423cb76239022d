/*
 * Shows one diet plan passed in through its arguments. The fields already on the plan are filled
 * at once, and the remaining details are requested from the API and filled in by
 * PlanDetailsCallback. setLoading swaps the select button and the progress bar, and
 * DietPlanClickListener and ActionCallback call it too, so both views must be looked up before any
 * of those calls.
 */
package app.selnelia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.plans.DietPlan;

import app.diet.StackedFragment;

public class DietPlanDetailFragment extends StackedFragment {
    public ProgressBar progressBar;
    public Button button;

    /**
     * Stores the plan as a Serializable argument so it is kept when the fragment is recreated;
     * onViewCreated reads it back under the same "diet_plan" key.
     */
    public static DietPlanDetailFragment newInstance(DietPlan dietPlan) {
        DietPlanDetailFragment dietPlanDetailFragment = new DietPlanDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("diet_plan", dietPlan);
        dietPlanDetailFragment.setArguments(bundle);
        return dietPlanDetailFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate((int) R.layout.component_plan_details, viewGroup, false);
    }


    //Fills the plan's details and requests the rest of them from the API
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        //Get the diet plan
        final DietPlan diet_plan = (DietPlan) getArguments().getSerializable("diet_plan");

        //Get fields of the card/details screen
        TextView title =(TextView)  view.findViewById(R.id.plan_title);
        TextView description =(TextView)  view.findViewById(R.id.plan_description);
        ImageView firstFirst =(ImageView)  view.findViewById(R.id.plan_icon_first);
        ImageView premiumIcon =(ImageView) view.findViewById(R.id.premium_icon);
        ImageView firstSecond = (ImageView)  view.findViewById(R.id.plan_icon_second);
        ImageView firstThird = (ImageView)  view.findViewById(R.id.plan_icon_third);
        TextView duration = (TextView)  view.findViewById(R.id.duration);
        TextView objective1 = (TextView)  view.findViewById(R.id.objective_1);
        TextView objective2 = (TextView)  view.findViewById(R.id.objective_2);
        TextView objective3 = (TextView)  view.findViewById(R.id.objective_3);
        TextView comment = (TextView)  view.findViewById(R.id.comment);
        TextView commentName = (TextView)  view.findViewById(R.id.comment_name);
        TextView commentTitle = (TextView)  view.findViewById(R.id.comment_title);
        ImageView commentPicture = (ImageView)  view.findViewById(R.id.comment_picture);
        RecyclerView recipesList =(RecyclerView)  view.findViewById(R.id.diets_list);
        // progressBar and button must be assigned before setLoading runs, or it dereferences null.
        progressBar = (ProgressBar) view.findViewById(R.id.generation_progress);
        button = (Button) view.findViewById(R.id.select_plan_btn);

        // Starts with the button visible and the loader hidden.
        setLoading(false);

        //Filling the diet plan title
        String titleText = diet_plan.getTitle();
        title.setText(titleText);
        ImageView imageView = firstFirst;

        com.bumptech.glide.Glide.with(imageView).load(diet_plan.getPicture()).into(imageView);

        int parseColor = -1;
        int i = -1;

        //Tint the plan icons with the plan's colours
        try {
            // If either colour fails to parse, both tints end as -1: the catch resets the primary,
            // and the secondary keeps its initial -1.
            parseColor = Color.parseColor(diet_plan.getColorCode());
            i = Color.parseColor(diet_plan.getSecondaryColorCode());
        } catch (Exception e) {
            parseColor = -1;
        }
        firstSecond.getDrawable().setTint(parseColor);
        firstThird.getDrawable().setTint(i);

        // Only an isPremiumOnly value of exactly 1 counts as premium; the result both sets the
        // icon's visibility and is handed to the click listener.
        boolean isPremium = false;
        //If the diet plan is premium or not
        if (diet_plan.getIsPremiumOnly() == null || diet_plan.getIsPremiumOnly().intValue() != 1) {
            isPremium = false;
            premiumIcon.setVisibility(8);
        } else {
            isPremium = true;
            premiumIcon.setVisibility(0);
        }

        //When the button is clicked
        Button button = this.button;
        boolean element = isPremium;
        DietPlan plan = diet_plan;
        button.setOnClickListener(new DietPlanClickListener(this, element, plan));
        // The request sends the plan id together with the category that DietPlanAdapter copied
        // onto the plan. The callback later re-tints the second and third icons using the colours
        // in the response.
        APIHelper.getInstance().getPlan(diet_plan.getId(), diet_plan.getCategory(), new PlanDetailsCallback(this, description, duration, recipesList, objective1, objective2, objective3, comment, commentName, commentTitle, commentPicture, firstSecond, firstThird));
    }

    /**
     * true hides the button and shows the progress bar, and false does the reverse (8 is
     * View.GONE, 0 is View.VISIBLE).
     */
    public final void setLoading(boolean z) {
        int i = 8;
        this.button.setVisibility(z ? 8 : 0);
        ProgressBar progressBar2 = this.progressBar;
        if (z) {
            i = 0;
        }
        progressBar2.setVisibility(i);
    }

}
