/*
 * Compares rows of the shop list, which mixes ingredients and ingredient-type headers, for
 * DiffUtil. areItemsTheSame pairs rows of one class with equal ids, and DiffUtil then calls
 * areContentsTheSame on those pairs to decide whether a row is rebound.
 */
package app.diff;

import androidx.recyclerview.widget.DiffUtil;

import com.pelrolor.nootric.api.model.shoplist.Ingredient;
import com.pelrolor.nootric.api.model.shoplist.IngredientType;

import java.util.Objects;

/**
 * Tells the shop list differ (kind 3, the only kind in use) which rows are the same entry, by
 * primary key, and whether a row has to be redrawn.
 */
public final class ItemDiffCallback extends DiffUtil.ItemCallback {
    public final int kind;

    public ItemDiffCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // An ingredient never matches a header, even with equal ids, so a row that changes kind is
        // removed and inserted rather than rebound.
        if (oldItem instanceof Ingredient && newItem instanceof Ingredient) {
            return Objects.equals(((Ingredient) oldItem).getItemId(), ((Ingredient) newItem).getItemId());
        }
        if (oldItem instanceof IngredientType && newItem instanceof IngredientType) {
            return Objects.equals(((IngredientType) oldItem).getId(), ((IngredientType) newItem).getId());
        }
        // Mixed classes and nulls reach this line, since instanceof fails on null.
        return false;
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        // DiffUtil calls this only for pairs areItemsTheSame accepted, so newItem has the same
        // class as oldItem.
        if (oldItem instanceof Ingredient) {
            Ingredient a = (Ingredient) oldItem;
            Ingredient b = (Ingredient) newItem;
            // The done flag is compared, so ticking an ingredient redraws its row.
            return a.done == b.done && Objects.equals(a.getItemName(), b.getItemName())
                    && Objects.equals(a.getItemDetails(), b.getItemDetails());
        }
        IngredientType a = (IngredientType) oldItem;
        IngredientType b = (IngredientType) newItem;
        return Objects.equals(a.getDescription(), b.getDescription()) && Objects.equals(a.getIcon(), b.getIcon());
    }
}
