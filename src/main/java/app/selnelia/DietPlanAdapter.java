/*
 * Binds a list of DietPlan items into plan rows and copies the adapter's shared colour codes and
 * category onto each plan as it is bound. Those copied values travel with the plan into the click
 * listener, so the detail screen can read them straight from the plan. If either colour fails to
 * parse, both tints fall back to -1.
 */
package app.selnelia;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.plans.DietPlan;

import app.callbacks.ActionClickListener;

import util.UserIdProvider;

import java.util.List;

public final class DietPlanAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before the adapter is attached, because getItemCount reads its size directly.
     */
    public List plans;
    public com.google.firebase.crashlytics.internal.SharedCallback listener;
    public String colorCode;
    public String secondaryColorCode;
    public String category;

    @Override
    public final int getItemCount() {
        return this.plans.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ProgramItemViewHolder programItemViewHolder = (ProgramItemViewHolder) holder;
        DietPlan dietPlan = (DietPlan) this.plans.get(i);

        // Writing these values onto the plan is what lets DietPlanDetailFragment later tint its
        // icons and request the plan's details by category.
        String colorCode=this.colorCode;
        dietPlan.setColorCode(colorCode);
        String secondaryColorCode=this.secondaryColorCode;
        dietPlan.setSecondaryColorCode(secondaryColorCode);
        dietPlan.setCategory(this.category);


        TextView textView = programItemViewHolder.title;
        ImageView imageView = programItemViewHolder.iconFourth;

        int i2 = -1;
        textView.setText(dietPlan.getTitle());
        ImageView imageView2 = programItemViewHolder.iconFirst;
        com.bumptech.glide.Glide.with(imageView2).load(dietPlan.getPicture()).transition(DrawableTransitionOptions.withCrossFade()).into(imageView2);
        try {
            // Both tints come from this block, and the parameter i, no longer needed as a
            // position, is reused as the primary tint. Example: a colour code of "#GG0000" throws,
            // so both tints become -1.
            int parseColor = Color.parseColor(colorCode);
            i2 = Color.parseColor(secondaryColorCode);
            i = parseColor;
        } catch (Exception e) {
            i = -1;
        }
        // mutate() gives each row its own drawable state, so tinting one row does not recolour
        // other views that share the same drawable.
        programItemViewHolder.iconSecond.getDrawable().mutate().setTint(i);
        programItemViewHolder.iconThird.getDrawable().mutate().setTint(i2);
        // The premium icon shows only when isPremiumOnly is exactly 1; null or any other value
        // hides it.
        if (dietPlan.getIsPremiumOnly() == null || dietPlan.getIsPremiumOnly() .intValue() != 1) {
            imageView.setVisibility(8);
        } else {
            imageView.setVisibility(0);
        }
        programItemViewHolder.itemView.setOnClickListener(new ActionClickListener(5, this, dietPlan));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = UserIdProvider.inflate(viewGroup, R.layout.component_sub_plan_list_item, viewGroup, false);
        ProgramItemViewHolder programItemViewHolder = new ProgramItemViewHolder(view);
        programItemViewHolder.title = (TextView) view.findViewById(R.id.plan_title);
        programItemViewHolder.iconFirst = (ImageView) view.findViewById(R.id.plan_icon_first);
        programItemViewHolder.iconSecond = (ImageView) view.findViewById(R.id.plan_icon_second);
        programItemViewHolder.iconThird = (ImageView) view.findViewById(R.id.plan_icon_third);
        programItemViewHolder.iconFourth = (ImageView) view.findViewById(R.id.plan_icon_fourth);
        return programItemViewHolder;
    }
}
