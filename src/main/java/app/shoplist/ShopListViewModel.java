/*
 * Owns the shop list state. shopList holds a fetched ShopList, and two LiveData built on Room's
 * invalidation tracker rerun their query callables when ingredient_type_table or ingredient_table
 * changes while observed. groupIngredients() turns the current values of both into lists shaped as
 * ShopListAdapter expects. It requests the types from the API when none are stored.
 */
package app.shoplist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.room.RoomDatabase;

import app.deeplink.IngredientDao;

import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.api.APIHelper;
import com.pelrolor.nootric.api.model.shoplist.Ingredient;
import com.pelrolor.nootric.api.model.shoplist.IngredientType;
import com.pelrolor.nootric.shoplistdb.ShopListDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CaseDispatchFunction;

public class ShopListViewModel extends ViewModel {

    public final MutableLiveData shopList;
    public final ShopListDatabase database;
    public final LiveData ingredientTypes;
    public final LiveData ingredients;

    public ShopListViewModel() {
        this.shopList = new MutableLiveData();
        this.database = ShopListDatabase.getInstance(NootricApplication.instance);
        RoomDatabase dao = database.ingredientTypeDao().database;

        LiveData queryLiveData = dao.getInvalidationTracker()
                .createLiveData(new String[]{"ingredient_type_table"}, false, new CaseDispatchFunction(14));
        this.ingredientTypes = queryLiveData;

        IngredientDao d2 = database.ingredientDao();
        LiveData liveData = d2.database.getInvalidationTracker().createLiveData(new String[]{"ingredient_table"}, false, new CaseDispatchFunction(12));
        this.ingredients = liveData;
    }

    // Each group starts with its type followed by that type's ingredients; groups without ingredients are dropped
    public final ArrayList groupIngredients(LiveData types, LiveData ingredients) {
        ArrayList grouped = new ArrayList();
        List<IngredientType> typeList = (List) types.getValue();
        List<Ingredient> ingredientList = (List) ingredients.getValue();
        if (typeList == null || typeList.size() == 0) {
            // With no types yet, the API result goes to ViewModelCallback mode 0 and an empty
            // grouping is returned for now.
            APIHelper.getInstance().getShopListTypes(new ViewModelCallback(this, 0));
            return grouped;
        }
        if (ingredientList == null || ingredientList.size() == 0) {
            return grouped;
        }
        for (IngredientType type : typeList) {
            List list = new ArrayList();
            list.add(type);
            grouped.add(list);
        }
        for (Ingredient ingredient : ingredientList) {
            // The parsed type id indexes grouped directly, so ids must be 0-based positions in
            // typeList order; a non-numeric id throws NumberFormatException and one past the end
            // throws IndexOutOfBoundsException. Example: types [Meat, Fish] with ingredients a and
            // b of id "1" fill [[Meat], [Fish, a, b]], and pruning leaves [[Fish, a, b]].
            int i = Integer.parseInt(ingredient.getTypeId());
            List prevList = (List) grouped.get(i);
            prevList.add(ingredient);
        }
        // Pruning runs only after filling, so the indices used above still match typeList
        // positions.
        Iterator it = grouped.iterator();
        while (it.hasNext()) {
            List derivedList = (List) it.next();
            if (derivedList.size() <= 1) {
                it.remove();
            }
        }
        return grouped;
    }
}
