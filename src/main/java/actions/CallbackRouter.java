/*
 * Routes each observed value to one of several screens, and the kind fixed at construction decides
 * how owner and the value are cast. Each kind must be paired with the matching owner type and
 * payload, or the casts throw ClassCastException. The kinds cover submitting a purchase,
 * refreshing after a premium change, closing an error screen and pushing price text. Others fill
 * recipe categories, mark a recipe favorite or toggle a progress bar, and every remaining kind
 * updates the shopping list button.
 */
package actions;

import android.view.View;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.Purchase;
import com.pelrolor.nootric.EntryPointActivity;
import com.pelrolor.nootric.api.model.recipes.Recipe;
import com.pelrolor.nootric.api.model.shoplist.ShopList;
import com.pelrolor.nootric.home.HomeActivity;

import app.billing.PurchaseSubmitter;
import app.selnelia.ErrorFragment;
import app.selnelia.PlanPriceConsumer;
import app.selnelia.PriceTextConsumer;
import app.recipes.ui.ActionClickListener;
import app.recipes.ui.RecipeCategoriesFragment;
import app.recipes.ui.RecipeDetailFragment;
import app.shoplist.ShopListFragment;


import androidx.core.util.Pair;

import java.util.List;

import timber.log.Timber;

//Observer whose work depends on 'kind'; 'owner' is the object it updates
public final class CallbackRouter implements Observer<Object> {
    public final Object owner;
    public final int kind;

    public CallbackRouter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object object) {
        switch (kind) {
            case 0: {
                HomeActivity activity = (HomeActivity) owner;
                Purchase purchase = (Purchase) object;
                Timber.d("New purchase from Activity %s", activity.toString());
                // The purchase is handed on with a callback that holds the activity and kind 11;
                // result handling lives in that callback.
                PurchaseSubmitter.submitPurchase(purchase, new com.google.firebase.crashlytics.internal.SharedCallback(activity, 11));
                break;
            }
            case 1: {
                HomeFragment fragment = (HomeFragment) owner;
                Timber.d("Event getUserPremium Triggered %s", (Boolean) object);
                // The Boolean is only logged, so any change triggers the same item selection and
                // refresh.
                fragment.selectItem(2131296715);
                fragment.refresh();
                break;
            }
            case 2: {
                ErrorFragment fragment = (ErrorFragment) owner;
                Pair pair = (Pair) object;
                Boolean premium = (Boolean) pair.first;
                String type = (String) pair.second;
                // The activity finishes only when the pair says premium is true and the type is
                // premium, ignoring case; a null in either half leaves it open.
                if (premium != null && type != null && premium && type.equalsIgnoreCase("premium")) {
                    fragment.requireActivity().finish();
                }
                break;
            }
            // Kinds 3 and 10 forward the string to a PlanPriceConsumer, and kinds 4 to 6 and 11 to
            // 13 to a PriceTextConsumer; the private overloads only narrow the cast.
            case 3:
                this.accept((PlanPriceConsumer) owner, (String) object);
                break;
            case 4:
                this.accept((PriceTextConsumer) owner, (String) object);
                break;
            case 5:
                this.accept((PriceTextConsumer) owner, (String) object);
                break;
            case 6:
                this.accept((PriceTextConsumer) owner, (String) object);
                break;
            case 7: {
                RecipeCategoriesFragment fragment = (RecipeCategoriesFragment) owner;
                List list = (List) object;
                // The list replaces the old items rather than merging with them, and then the
                // adapter is told the whole data set changed.
                fragment.items.clear();
                fragment.items.addAll(list);
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                RecipeDetailFragment fragment = (RecipeDetailFragment) owner;
                // The first recipe whose id matches sets the filled icon with listener kind 11 and
                // returns at once; if none matches, including an empty list, the other icon with
                // kind 1 is set.
                for (Recipe recipe : (List<Recipe>) object) {
                    if (recipe.getId() == fragment.recipeId) {
                        fragment.favoriteButton.setImageResource(2131165568);
                        fragment.favoriteButton.setOnClickListener(new ActionClickListener(fragment, 11));
                        return;
                    }
                }
                fragment.favoriteButton.setImageResource(2131165567);
                fragment.favoriteButton.setOnClickListener(new ActionClickListener(fragment, 1));
                break;
            }
            // A true value shows the bar, and false hides it without keeping its space.
            case 9:
                ((EntryPointActivity) owner).progressBar.setVisibility((Boolean) object ? View.VISIBLE : View.GONE);
                break;
            case 10:
                this.accept((PlanPriceConsumer) owner, (String) object);
                break;
            case 11:
                this.accept((PriceTextConsumer) owner, (String) object);
                break;
            case 12:
                this.accept((PriceTextConsumer) owner, (String) object);
                break;
            case 13:
                this.accept((PriceTextConsumer) owner, (String) object);
                break;
            // Every kind not listed above, including negative ones, is handled as the shopping
            // list case.
            default: {
                ShopListFragment fragment = (ShopListFragment) owner;
                ShopList list = (ShopList) object;
                // The button is shown with a listener bound to this list only when both the list
                // and its items exist; otherwise it is removed from layout.
                if (list != null && list.getItems() != null) {
                    fragment.actionButton.setVisibility(View.VISIBLE);
                    fragment.actionButton.setOnClickListener(new app.callbacks.ActionClickListener(18, fragment, list));
                } else {
                    fragment.actionButton.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private void accept(PlanPriceConsumer owner, String value) {
        owner.accept(value);
    }

    private void accept(PriceTextConsumer owner, String value) {
        owner.accept(value);
    }
}
