/*
 * Builds the recipe categories screen. The first time it is created, it inflates the layout,
 * connects the categoryList RecyclerView to a CategoryAdapter over a shared item list, and starts
 * one searchRecipes call per category returned by AuthMode.o(), each with a
 * CategoryRecipesCallback holding the view model and that category. The view model's recipesFlow
 * and selectedIds are merged into one MediatorLiveData, which is observed again for each new view
 * lifecycle. When the fragment is revealed again, it resets the title and clears any
 * CategoryHolder's search state.
 */
package app.recipes.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import actions.CallbackRouter
import app.callbacks.TaskCallback
import app.diet.StackedFragment
import app.navigation.FragmentNavigator
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.api.model.recipes.RecipeCategory
import com.pelrolor.nootric.recipesdb.RecipeDatabase

class RecipeCategoriesFragment : StackedFragment() {

    @JvmField var adapter: CategoryAdapter? = null
    /**
     * Created empty once and passed by reference to CategoryAdapter, so the adapter and this field
     * hold the same list.
     */
    @JvmField var items: ArrayList<Any>? = null
    /**
     * Only read here in onRevealed, where its search state is cleared if it is non-null.
     */
    @JvmField var holder: CategoryHolder? = null
    @JvmField var rootView: View? = null
    /**
     * Kept after the view is destroyed, so a rebuilt view can observe the same merged source
     * without re-adding sources or repeating the searches.
     */
    private var combinedLiveData: MediatorLiveData<Any>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // The view and its setup are built once and reused, so the adapter, live data sources and
        // per-category searches are only set up the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_kitchen_categories, container, false)

            // Scoped to the fragment rather than its view, so the same view model is returned when
            // the view is rebuilt.
            val viewModel: RecipesViewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
            items = ArrayList()

            // Initialize adapter
            val recyclerView = rootView!!.findViewById<RecyclerView>(R.id.categoryList)
            val db = RecipeDatabase.getInstance(NootricApplication.instance)
            val checkAction = com.google.firebase.firestore.core.SharedActionHandler(12, this, db)
            adapter = CategoryAdapter(
                items,
                TaskCallback(this, 7),
                checkAction
            )
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter

            // Fetch recipes for each category
            val categories =
                com.bumptech.glide.AuthMode.o()
            // Each element must be a RecipeCategory, or the cast below throws ClassCastException;
            // an empty result starts no searches.
            for (categoryObj in categories) {
                val category = categoryObj as RecipeCategory
                APIHelper.getInstance().searchRecipes(
                    null,
                    true,
                    category.plate_type,
                    category.tags,
                    null,
                    category.duration,
                    null,
                    category.difficulty,
                    0,
                    5,
                    CategoryRecipesCallback(viewModel, category)
                )
            }

            // Observe both view model sources
            val combinedLiveData = MediatorLiveData<Any>()
            // Each source gets its own MediatorSourceObserver, told apart by the number 0 or 1,
            // with the view model and the merged live data.
            combinedLiveData.addSource(
                viewModel.recipesFlow,
                MediatorSourceObserver(viewModel, combinedLiveData, 0)
            )
            combinedLiveData.addSource(
                viewModel.selectedIds,
                MediatorSourceObserver(viewModel, combinedLiveData, 1)
            )
            this.combinedLiveData = combinedLiveData
        }
        // Placed outside the first-time block so every new view lifecycle registers again; each
        // registration ends when its view is destroyed.
        this.combinedLiveData?.observe(viewLifecycleOwner, CallbackRouter(this, 7))

        // The title is left unchanged when the navigator has no host.
        FragmentNavigator.instance.host?.setTitle(R.string.recipes)

        return rootView
    }

    override fun onRevealed() {
        FragmentNavigator.instance.host?.setTitle(R.string.recipes)
        val holder = this.holder
        if (holder != null) {
            // Reset the holder's state
            val state = holder.state
            state.active = false
            state.textField.setText("")
            state.selectedItem = null
        }
    }
}
