/*
 * Binds one of four row kinds into the shared RowHolder layout, with the kind fixed at
 * construction. rows() picks the backing list: kind 0 uses the recipes list assigned later, and
 * every other kind uses the items given to the constructor. getItemCount and onBindViewHolder both
 * read through rows(), so a null list shows as empty. Each bind casts its row to the type the kind
 * expects and fills the title, subtitle, section and icon. showImage loads a picture URL with
 * Glide, or hides the icon when there is no URL.
 */
package app.selnelia;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.StringUtils;
import com.bumptech.glide.Glide;
import com.pelrolor.nootric.api.model.DietDescriptor;
import com.pelrolor.nootric.api.model.plans.ExampleRecipe;
import com.pelrolor.nootric.api.model.plans.Review;
import com.pelrolor.nootric.api.model.recipes.ShopItem;

import java.util.List;

import app.callbacks.ClickDispatcher;
import app.choice.RowHolder;

/**
 * A plain list whose rows depend on kind: 0 a plan's example recipes (recipes), 1 a recipe's
 * shop items, 2 the diets of the history (a row opens the diet's details), 3 reviews.
 */
public class ReviewsAdapter extends RecyclerView.Adapter<RowHolder> {
    public final List items;
    public final int kind;
    /**
     * Assigned from outside after construction. Kind 0 reads only this list and ignores items, so
     * a kind 0 adapter whose recipes is still null shows no rows.
     */
    public List<ExampleRecipe> recipes;

    public ReviewsAdapter() {
        // Kind 0 with no items, so this adapter shows rows only once recipes is assigned.
        this(null, 0);
    }

    public ReviewsAdapter(List items, int kind) {
        this.items = items;
        this.kind = kind;
    }

    public List rows() {
        return kind == 0 ? recipes : items;
    }

    @Override
    public int getItemCount() {
        return rows() == null ? 0 : rows().size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RowHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        Object row = rows().get(position);
        switch (kind) {
            case 0: {
                ExampleRecipe recipe = (ExampleRecipe) row;
                holder.titleView.setText(recipe.getTitle());
                holder.subtitleView.setText(recipe.getTime());
                showImage(holder, recipe.getPicture());
                break;
            }
            case 1:
                holder.titleView.setText(((ShopItem) row).getFormattedString());
                break;
            case 2: {
                DietDescriptor diet = (DietDescriptor) row;
                holder.sectionView.setText(diet.startsSection);
                // The section header shows only above a diet that starts a section. It is set on
                // every bind, so a recycled holder hides the header again when startsSection is
                // empty.
                holder.sectionView.setVisibility(StringUtils.isNotEmpty(diet.startsSection) ? View.VISIBLE : View.GONE);
                holder.titleView.setText(diet.title);
                holder.subtitleView.setText(diet.description);
                showImage(holder, diet.image_url);
                // Each bind replaces the row's listener, so a recycled holder opens the diet it is
                // showing now and not the one it showed before.
                holder.itemView.setOnClickListener(new ClickDispatcher(diet, 21));
                break;
            }
            default: {
                Review review = (Review) row;
                holder.titleView.setText(review.getUserName());
                holder.subtitleView.setText(review.getUserText());
                // A drawable id of 0 means no user picture. Hiding the icon keeps a recycled
                // holder from showing the previous reviewer's image.
                if (review.getUserDrawable() != 0) {
                    holder.iconView.setImageResource(review.getUserDrawable());
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private static void showImage(RowHolder holder, String url) {
        // Visibility is set on every call, whether or not there is a URL, so a row without a
        // picture never shows the image left in the holder from its earlier row.
        holder.iconView.setVisibility(StringUtils.isNotEmpty(url) ? View.VISIBLE : View.GONE);
        if (StringUtils.isNotEmpty(url)) {
            Glide.with(holder.iconView).load(url).into(holder.iconView);
        }
    }
}
