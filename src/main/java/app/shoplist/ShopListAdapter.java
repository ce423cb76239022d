package app.shoplist;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.ActionClickListener;
import app.callbacks.ClickDispatcher;
import app.deeplink.ExecutorConfig;
import app.diff.ItemDiffCallback;
import app.filesection.AppHelpers;
import app.handlers.ActionHandler;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.model.shoplist.Ingredient;
import com.pelrolor.nootric.api.model.shoplist.IngredientType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import r1.h0_2;
import r1.o1_2;
import r1.q0_2;

/**
 * Rows come from differ.f. Entry 0 must be an IngredientType and every later entry an Ingredient,
 * as the casts in j() require.
 */
public final class ShopListAdapter extends q0_2 {

    public final ClickDispatcher headerClickListener;
    public final com.google.firebase.crashlytics.internal.a_2 itemClickListener;
    public final r1.c_2 differ;
    public boolean showHeader;

    public ShopListAdapter(com.google.firebase.crashlytics.internal.a_2 itemClickListener) {
        ItemDiffCallback diffCallback = new ItemDiffCallback(3);
        h0_2 listListener = new h0_2(this);
        Object mainThreadExecutor = r1.c_2.h;
        ActionHandler updateCallback = new ActionHandler(this, 27);
        // Lazily create the shared background executor used for diffing
        synchronized (r1.b_2.a) {
            // The check runs inside the lock, so adapters built at the same time still share one
            // two-thread pool.
            if (r1.b_2.b == null) {
                r1.b_2.b = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService backgroundExecutor = r1.b_2.b;
        ExecutorConfig config = new ExecutorConfig(9, backgroundExecutor, diffCallback);
        this.differ = new r1.c_2(updateCallback, config);
        this.differ.d.add(listListener);
        // The list starts expanded, so every row of the group is counted until the header is
        // toggled.
        this.showHeader = true;
        this.headerClickListener = new ClickDispatcher(this, 24);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public final int c() {
        // Expanded shows the whole list; collapsed shows only the header row. A type with 4
        // ingredients gives 5 rows expanded or 1 collapsed.
        return (showHeader) ? differ.f.size() : 1;
    }

    @Override
    public final int e(int position) {
        // Only position 0 is a header (type 0); every other position is an ingredient row (type
        // 1).
        return (position == 0) ? 0 : 1;
    }

    @Override
    public final void j(o1_2 viewHolder, int position) {
        if (viewHolder instanceof TypeHeaderHolder) {
            // The header always describes entry 0, whatever position it is bound at.
            IngredientType type = (IngredientType) differ.f.get(0);
            TypeHeaderHolder headerHolder = (TypeHeaderHolder) viewHolder;
            boolean showHeader = this.showHeader;
            TextView header = headerHolder.label;
            header.setText(type.getDescription());
            int icon;
            // Icon names not listed here fall back to the default emoji.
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
            // The start icon is the category and the end icon is the chevron, up while expanded
            // and down while collapsed. Relative placement follows the layout direction.
            header.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, showHeader ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down, 0);
            header.setOnClickListener(headerClickListener);
        } else {
            Ingredient ingredient = (Ingredient) differ.f.get(position);
            IngredientHolder ingredientHolder = (IngredientHolder) viewHolder;
            TextView nameView = ingredientHolder.nameView;
            nameView.setText(ingredient.getItemName());
            ingredientHolder.detailsView.setText(ingredient.getItemDetails());
            int checkedDrawable;
            // Both branches set the flag explicitly because holders are recycled. OR and AND-NOT
            // keep the other paint flags intact.
            if (ingredient.done) {
                nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                checkedDrawable = R.drawable.ic_check_on;
            } else {
                nameView.setPaintFlags(nameView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                checkedDrawable = R.drawable.ic_check_off;
            }
            ingredientHolder.checkView.setImageResource(checkedDrawable);
            // A new listener on each bind carries the ingredient now at this position, not one
            // from an earlier bind.
            ingredientHolder.a.setOnClickListener(new ActionClickListener(17, itemClickListener, ingredient));
        }
    }

    @Override
    public final o1_2 k(ViewGroup parent, int viewType) {
        // Any view type other than 0 inflates an ingredient row.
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
