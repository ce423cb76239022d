/*
 * Binds a list of Recipe objects to recipe cards in a RecyclerView. onCreateViewHolder inflates
 * the card and looks up its image, title and duration views once per holder, and onBindViewHolder
 * fills them for a position and wires both click targets to the one listener. The list reference
 * and the small flag are final and set at construction.
 */
package app.recipes.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.a2t.a2tlib.tools.DisplayUtils;
import com.a2t.a2tlib.tools.StringUtils;
import com.bumptech.glide.Glide;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.recipes.Recipe;

import java.util.List;

import util.UserIdProvider;

/**
 * Recipe cards: a category's row of them (small) or the search results (full width). A tap on the
 * bookmark icon or on the card goes to the listener, which tells them apart by the view's id.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter<RecipeCardViewHolder> {
    public final List recipes;
    public final com.google.firebase.firestore.core.SharedActionHandler listener;
    public final boolean small;

    public SearchResultAdapter(List recipes, com.google.firebase.firestore.core.SharedActionHandler listener, boolean small) {
        this.recipes = recipes;
        this.listener = listener;
        this.small = small;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing. The list is kept by reference, so
        // later changes to it show only once the adapter is notified.
        return recipes == null ? 0 : recipes.size();
    }

    @Override
    public RecipeCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = UserIdProvider.inflate(parent, R.layout.item_recipe_card, parent, false);
        if (small) {
            // Only small cards get a fixed width: 160 dp converted to pixels. Full-width cards
            // keep the layout's own width.
            view.getLayoutParams().width = (int) DisplayUtils.dpToPx(160f);
        }
        RecipeCardViewHolder holder = new RecipeCardViewHolder(view);
        holder.imageView = view.findViewById(R.id.recipe_image);
        holder.titleView = view.findViewById(R.id.recipe_title);
        holder.subtitleView = view.findViewById(R.id.recipe_duration);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecipeCardViewHolder holder, int position) {
        // Every element must be a Recipe; with the raw List, any other type fails here with a
        // ClassCastException.
        Recipe recipe = (Recipe) recipes.get(position);
        holder.titleView.setText(recipe.getTitle());
        holder.subtitleView.setText(holder.itemView.getContext().getString(R.string.meal_plan_details_duration, recipe.getDurationMinutes()));
        // With no image URL the placeholder is set explicitly, so a recycled holder does not keep
        // the previous recipe's picture.
        if (StringUtils.isNotEmpty(recipe.getImgUrl())) {
            Glide.with(holder.imageView).load(recipe.getImgUrl()).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.placeholder_meal_photo);
        }
        ImageView favourite = holder.itemView.findViewById(R.id.recipe_favourite);
        // The icon follows the recipe's favourite flag at bind time and changes only when the item
        // is bound again.
        favourite.setImageResource(recipe.isFavourite() ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
        favourite.setOnClickListener(view -> listener.onFavouriteClick(view, recipe));
        // The card and its icon pass the same recipe; only the clicked view differs.
        holder.itemView.setOnClickListener(view -> listener.onFavouriteClick(view, recipe));
    }
}
