/*
 * Shows one ingredient group in a RecyclerView: a header row for the group's IngredientType, then
 * one row per Ingredient, all read from an AsyncListDiffer's current list. showHeader acts as the
 * expanded flag. When it is true every entry is a row and the chevron points up; when false only
 * the header row remains and the chevron points down. Header taps go to one shared ClickDispatcher
 * built with this adapter. Item taps reach itemClickListener through a per-bind
 * ActionClickListener that carries the bound ingredient.
 */
package app.shoplist;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;
import app.diff.ItemDiffCallback;
import app.filesection.AppHelpers;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.shoplist.Ingredient;
import com.pelrolor.nootric.api.model.shoplist.IngredientType;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows come from the differ's current list. Entry 0 must be an IngredientType and every later entry an Ingredient,
 * as the casts in onBindViewHolder() require.
 */
public final class ShopListAdapter extends RecyclerView.Adapter {

    public final ClickDispatcher headerClickListener;
    public final com.google.firebase.crashlytics.internal.SharedCallback itemClickListener;
    public final AsyncListDiffer differ;
    public boolean showHeader;

    public ShopListAdapter(com.google.firebase.crashlytics.internal.SharedCallback itemClickListener) {
        ItemDiffCallback diffCallback = new ItemDiffCallback(3);
        // Diffs run on the differ's shared background pool, and updates reach this adapter.
        this.differ = new AsyncListDiffer(this, diffCallback);
        this.showHeader = true;
        // Created once and reused by every header bind.
        this.headerClickListener = new ClickDispatcher(this, 24);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int getItemCount() {
        // Example: a current list [type, a, b] gives 3 rows while showHeader is true and 1 row,
        // the header alone, while it is false.
        return (showHeader) ? differ.getCurrentList().size() : 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 yields 0, the value of TypeHeaderHolder.VIEW_TYPE_HEADER, so
        // onCreateViewHolder() builds a header holder for it and an ingredient holder for every
        // other position.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TypeHeaderHolder) {
            // The header always shows entry 0 whatever the position, since only position 0 gets a
            // header holder.
            IngredientType type = (IngredientType) differ.getCurrentList().get(0);
            TypeHeaderHolder headerHolder = (TypeHeaderHolder) viewHolder;
            boolean showHeader = this.showHeader;
            TextView header = headerHolder.label;
            header.setText(type.getDescription());
            int icon;
            // Maps the type's icon name to an emoji drawable; any name not listed falls back to
            // ic_emoji_default.
            switch (type.getIcon()) {
                case "ic_meat":
                    icon = R.drawable.ic_emoji_meat;
                    break;

                case "ic_fish":
                    icon = R.drawable.ic_emoji_fish;
                    break;

                case "ic_fruit":
                    icon = R.drawable.ic_emoji_fruit;
                    break;

                case "ic_pantry":
                    icon = R.drawable.ic_emoji_pantry;
                    break;

                case "ic_preserves":
                    icon = R.drawable.ic_emoji_preserves;
                    break;

                case "ic_frozen":
                    icon = R.drawable.ic_emoji_frozen;
                    break;

                case "ic_veggie":
                    icon = R.drawable.ic_emoji_veggie;
                    break;

                case "ic_legumes":
                    icon = R.drawable.ic_emoji_legumes;
                    break;

                case "ic_milk":
                    icon = R.drawable.ic_emoji_milk;
                    break;

                case "ic_cheese":
                    icon = R.drawable.ic_emoji_cheese;
                    break;

                case "ic_bakery":
                    icon = R.drawable.ic_emoji_bakery;
                    break;

                case "ic_organic":
                    icon = R.drawable.ic_emoji_leaf;
                    break;

                case "ic_ready":
                    icon = R.drawable.ic_emoji_packaged_food;
                    break;

                default:
                    icon = R.drawable.ic_emoji_default;
                    break;
            }
            // Relative bounds put the emoji at the start edge and the chevron at the end edge. The
            // chevron is set only here, so the header must be rebound after showHeader changes to
            // show the new direction.
            header.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, showHeader ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down, 0);
            header.setOnClickListener(headerClickListener);
        } else {
            // Position indexes the differ's list directly, so row i shows entry i, with the header
            // counting as entry 0.
            Ingredient ingredient = (Ingredient) differ.getCurrentList().get(position);
            IngredientHolder ingredientHolder = (IngredientHolder) viewHolder;
            TextView nameView = ingredientHolder.nameView;
            nameView.setText(ingredient.getItemName());
            ingredientHolder.detailsView.setText(ingredient.getItemDetails());
            int checkedDrawable;
            // Both branches set the strike-through flag explicitly because holders are recycled; a
            // holder last bound to a done item would otherwise keep its strike-through on an
            // unchecked one.
            if (ingredient.done) {
                nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                checkedDrawable = R.drawable.ic_check_on;
            } else {
                nameView.setPaintFlags(nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                checkedDrawable = R.drawable.ic_check_off;
            }
            ingredientHolder.checkView.setImageResource(checkedDrawable);
            // A new listener per bind ties the click to the ingredient now shown, not to one from
            // an earlier use of this recycled holder.
            ingredientHolder.itemView.setOnClickListener(new ActionClickListener(17, itemClickListener, ingredient));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are looked up once here and kept in the holder, so onBindViewHolder() only writes
        // into them.
        if (viewType == TypeHeaderHolder.VIEW_TYPE_HEADER) {
            View view = AppHelpers.inflate(parent, R.layout.shopping_list_category, parent, false);
            TypeHeaderHolder holder = new TypeHeaderHolder(view);
            holder.label = view.findViewById(R.id.category_title);
            return holder;
        } else {
            View view = AppHelpers.inflate(parent, R.layout.shopping_list_item, parent, false);
            IngredientHolder holder = new IngredientHolder(view);
            holder.nameView = view.findViewById(R.id.item_name);
            holder.detailsView = view.findViewById(R.id.item_details);
            holder.checkView = view.findViewById(R.id.check_state);
            return holder;
        }
    }
}
