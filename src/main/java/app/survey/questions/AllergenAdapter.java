/*
 * Binds a list of NutritionalAnswer allergen options into rows that show a title, an icon chosen
 * from the answer key, and a selected marker. onCreateViewHolder inflates each row and stores the
 * parent's context. onBindViewHolder needs that context to load drawables, so a bind depends on an
 * earlier create. Each bound holder is remembered in boundHolders. A tap on a row's icon goes to
 * an IndexedClickListener built with this adapter and that holder.
 */
package app.survey.questions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MultiCallback;

import app.callbacks.IndexedClickListener;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.surveys.NutritionalAnswer;
import com.pelrolor.nootric.api.model.surveys.NutritionalQuestion;

import java.util.ArrayList;
import java.util.List;


public final class AllergenAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null before the RecyclerView asks for a count, because getItemCount reads its
     * size directly.
     */
    public List answers;
    public ArrayList viewHolders;
    public ArrayList boundHolders;
    public MultiCallback selectionListener;
    public Boolean multiSelect;
    public NutritionalQuestion question;
    public Context context;

    @Override
    public final int getItemCount() {
        return this.answers.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AllergenViewHolder holder = (AllergenViewHolder) viewHolder;
        // A holder is added once, on its first bind; a reused holder is not added again.
        if (!this.boundHolders.contains(holder)) {
            this.boundHolders.add(holder);
        }
        List allergens = this.answers;

        NutritionalAnswer answer = (NutritionalAnswer) allergens.get(position);
        TextView labelView = holder.labelView;
        ImageView iconView = holder.iconView;
        ImageView selectedIconView = holder.selectedIconView;

        labelView.setText(answer.getTitle());
        // The marker uses INVISIBLE rather than GONE, so the row keeps the same layout space
        // whether or not the answer is selected.
        if (((NutritionalAnswer) allergens.get(position)).getSelected()) {
            selectedIconView.setVisibility(View.VISIBLE);
        } else {
            selectedIconView.setVisibility(View.INVISIBLE);
        }
        Context ctx = this.context;
        String key = answer.getAnswerKey();
        // ic_allergy is loaded first as the fallback. A key that matches no case leaves icon at
        // -1, no branch of the second switch runs, and this drawable stays; for example "sesame"
        // shows ic_allergy, the same icon that "nuts" maps to.
        Drawable drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy);

        // The key is first mapped to a resource id, then that id picks the drawable to load. Both
        // switches must list the same ids, or a mapped key silently falls back to the default
        // icon.
        int icon = -1;
        switch (key) {
            case "gluten":
                icon = R.drawable.ic_allergy_gluten;
                break;
            case "nuts":
                icon = R.drawable.ic_allergy;
                break;
            case "seafood":
                icon = R.drawable.ic_allergy_shellfish;
                break;
            case "fish":
                icon = R.drawable.ic_allergy_fish;
                break;
            case "dairy":
                icon = R.drawable.ic_allergy_milk;
                break;
            case "egg":
                icon = R.drawable.ic_egg;
                break;
            case "soy":
                icon = R.drawable.ic_allergy_soy;
                break;
            case "mustard":
                icon = R.drawable.ic_mustard;
                break;
        }

        switch (icon) {
            case R.drawable.ic_allergy: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy);
                break;
            }
            case R.drawable.ic_allergy_gluten: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy_gluten);
                break;
            }
            case R.drawable.ic_allergy_shellfish: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy_shellfish);
                break;
            }
            case R.drawable.ic_allergy_fish: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy_fish);
                break;
            }
            case R.drawable.ic_allergy_milk: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy_milk);
                break;
            }
            case R.drawable.ic_egg: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_egg);
                break;
            }
            case R.drawable.ic_allergy_soy: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_allergy_soy);
                break;
            }
            case R.drawable.ic_mustard: {
                drawable = ContextCompat.getDrawable(ctx, R.drawable.ic_mustard);
                break;
            }
        }
        iconView.setImageDrawable(drawable);
        // A new listener is made on every bind, so it always refers to the holder being bound now,
        // even when the holder is reused.
        iconView.setOnClickListener(new IndexedClickListener(5, this, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_allergen, parent, false);
        Context ctx = parent.getContext();
        // Kept for onBindViewHolder, which loads icons with it; each newly created row overwrites
        // it.
        this.context = ctx;
        this.viewHolders = new ArrayList();
        AllergenViewHolder holder = new AllergenViewHolder(view);
        holder.labelView = view.findViewById(R.id.label);
        holder.iconView = view.findViewById(R.id.icon);
        holder.selectedIconView = view.findViewById(R.id.selectedIcon);
        return holder;
    }
}
