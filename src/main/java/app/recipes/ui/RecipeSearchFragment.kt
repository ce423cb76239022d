/*
 * Builds a recipe search screen whose filters come from fragment arguments. Term, tags, ids, plate
 * type, duration, ingredients, featured flag, category title and difficulty are read into fields,
 * and most of them are shown as chips whose view tag names the filter kind. Results go to
 * recipeList through a SearchResultAdapter whose item list is shared with a ListObserver. That
 * observer watches either recipesFlow alone (for the see-all category) or a MediatorLiveData
 * merging recipesFlow with searchResults. After setup, a filtered search goes through
 * refreshResults, which posts a ResultsLoader to the UI thread; otherwise an ingredient search for
 * searchTerm starts. Removing a chip clears the matching filter field, and emptying the group
 * notifies filterListener.
 */
package app.recipes.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import actions.DelayedAction
import app.callbacks.TaskCallback
import app.callbacks.ClickDispatcher
import app.carousel.ScrollDispatcher
import app.diet.StackedFragment
import handlers.ActionHandler
import app.home.ContentAdapter
import app.navigation.FragmentNavigator
import com.a2t.a2tlib.tools.StringUtils
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.recipesdb.RecipeDatabase
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.recipes.ui.RecipeRunnable as ResultsLoader
import java.util.Arrays
import java.util.LinkedList

class RecipeSearchFragment : StackedFragment() {
    /**
     * Kept across view recreation, so the setup in onCreateView runs once per fragment instance.
     */
    @JvmField var rootView: View? = null
    /**
     * Filter fields from here to searchTerm are set from arguments and cleared by removeChip;
     * removeChip sets searchTerm to an empty string rather than null.
     */
    @JvmField var plateType: Int? = null
    @JvmField var difficulty: String? = null
    @JvmField var duration: Int? = null
    @JvmField var tagFilter: String? = null
    @JvmField var idFilter: String? = null
    @JvmField var featured: Boolean? = null
    @JvmField var searchTerm: String? = null

    /**
     * True only when the category title equals the see-all string. In that case only recipesFlow
     * is observed, and the initial filtered refresh is not run.
     */
    @JvmField var allRecipes = false

    /**
     * refreshResults(true) resets this to 0.
     */
    @JvmField var page: Int? = 0
    /**
     * Filled from the comma-separated ingredient argument; removeChip drops entries that match a
     * removed chip's text.
     */
    @JvmField var ingredients: MutableList<String> = ArrayList()

    @JvmField var swipeRefresh: SwipeRefreshLayout? = null
    /**
     * This source and the observer below are kept so the same pair can be re-attached to each new
     * view lifecycle.
     */
    private var recipesData: LiveData<*>? = null
    private var recipesObserver: ListObserver? = null

    lateinit var recipeList: RecyclerView
    lateinit var resultList: RecyclerView
    lateinit var resultAdapter: ContentAdapter
    @JvmField var resultItems: ArrayList<Any>? = null
    lateinit var chipGroup: ChipGroup
    lateinit var emptyGroup: Group
    /**
     * Its onNextAction is called when removeChip leaves the chip group empty.
     */
    @JvmField var filterListener: MealListener? = null
    lateinit var viewModel: RecipesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false)
            viewModel = ViewModelProvider(this)[RecipesViewModel::class.java]
            resultItems = ArrayList()

            recipeList = rootView!!.findViewById(R.id.recipeList)

            // Swipe refresh
            swipeRefresh = rootView!!.findViewById(R.id.swipeRefresh)

            // Empty
            emptyGroup = rootView!!.findViewById(R.id.emptyGroup)
            // Hidden at the start.
            emptyGroup.setVisibility(View.GONE)

            // Chips
            var filter = false
            chipGroup = rootView!!.findViewById(R.id.chipGroup)
            val args = arguments
            if (args != null) {
                searchTerm = args.getString("term")
                tagFilter = args.getString("tags")
                idFilter = args.getString("ids")
                // containsKey is checked first because getInt returns 0 for a missing key, which
                // could not be told apart from a real 0.
                if (args.containsKey("plate_type")) {
                    filter = true
                    plateType = args.getInt("plate_type")
                }
                if (args.containsKey("duration")) {
                    filter = true
                    duration = args.getInt("duration")
                }
                // Trailing empty pieces are dropped; for example, "egg,milk," becomes egg and
                // milk, while an empty piece in the middle is kept. addChip shows duplicate names
                // once, but the list keeps every entry.
                if (args.containsKey("ingredient") && args.getString("ingredient") != null) {
                    filter = true
                    ingredients = ArrayList(Arrays.asList(
                        *args.getString("ingredient")!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()))
                    for (ingredient in ingredients) {
                        addChip(ingredient, "ingredient")
                    }
                }
                if (args.containsKey("featured")) {
                    filter = true
                    featured = args.getBoolean("featured")
                }

                // Category
                val categoryTitle = args.getString("categoryTitle")
                // A category chip is shown for any non-empty title; only the see-all title also
                // sets allRecipes.
                if (StringUtils.isNotEmpty(categoryTitle)) {
                    filter = true
                    addChip(categoryTitle!!, "category")
                    if (categoryTitle == getString(R.string.see_all_uppercase)) {
                        allRecipes = true
                    }
                }

                // Difficulty
                if (args.containsKey("difficulty")) {
                    difficulty = args.getString("difficulty")
                    // The chip is shown only when there is no category title, but the difficulty
                    // field is kept either way. A value other than high, medium or easy adds no
                    // chip and does not set filter.
                    if (StringUtils.isNotEmpty(difficulty) && StringUtils.isEmpty(categoryTitle)) {
                        when (difficulty) {
                            "high" -> {
                                filter = true
                                addChip(getString(R.string.high_difficulty), "difficulty")
                            }
                            "medium" -> {
                                filter = true
                                addChip(getString(R.string.medium_difficulty), "difficulty")
                            }
                            "easy" -> {
                                filter = true
                                addChip(getString(R.string.easy_difficulty), "difficulty")
                            }
                        }
                    }
                }

                // Tags
                if (StringUtils.isNotEmpty(tagFilter) && StringUtils.isEmpty(categoryTitle)) {
                    // Each tag gets its own chip with the view tag "tag_" plus the name; for
                    // example, "veg" becomes "tag_veg", and removeChip strips the prefix back off.
                    for (tag in tagFilter!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()) {
                        filter = true
                        addChip(tag, "tag_$tag")
                    }
                }

                // Ids
                if (StringUtils.isNotEmpty(idFilter)) {
                    filter = true
                    addChip(getString(R.string.user_search), "ids")
                }
                // Posted to the main looper, so it runs after the current message, meaning after
                // this onCreateView returns; it is posted only when arguments exist.
                Handler(Looper.getMainLooper()).post(DelayedAction(this, 2))
            }

            // Update adapter
            val db = RecipeDatabase.getInstance(NootricApplication.instance)
            val items: ArrayList<Any> = ArrayList()
            val checkAction = com.google.firebase.firestore.core.SharedActionHandler(13, this, db)
            // The adapter and the ListObserver below share this local items list.
            val adapter = SearchResultAdapter(items, checkAction, false)
            recipeList.adapter = adapter
            val recipesData: LiveData<*>
            // The see-all category uses recipesFlow alone, without the merged search results.
            if (allRecipes) {
                recipesData = viewModel.recipesFlow
            } else {
                val viewModel = this.viewModel
                val combinedLiveData = MediatorLiveData<Any>()
                // Each source gets its own MediatorSourceObserver, told apart by the number 2 or
                // 3.
                combinedLiveData.addSource(
                    viewModel.recipesFlow,
                    MediatorSourceObserver(viewModel, combinedLiveData, 2)
                )
                combinedLiveData.addSource(
                    viewModel.searchResults,
                    MediatorSourceObserver(viewModel, combinedLiveData, 3)
                )
                recipesData = combinedLiveData
            }
            this.recipesData = recipesData
            // This observer is only created here; the registration happens after the first-time
            // block.
            this.recipesObserver = ListObserver(0, this, items)


            // Selection
            resultAdapter = ContentAdapter(
                resultItems,
                ActionHandler(this, 18)
            )
            resultList = rootView!!.findViewById(R.id.suggestions)
            resultList.setAdapter(resultAdapter)

            // Events
            swipeRefresh!!.setOnRefreshListener(com.google.firebase.crashlytics.internal.SharedCallback(this, 21))
            recipeList.addOnScrollListener(ScrollDispatcher(this, 2))

            // Load data & update view
            if (filter && !allRecipes) {
                refreshResults(true)
            } else {
                APIHelper.getInstance().searchIngredient(searchTerm, TaskCallback(this, 14))
            }
        }

        // Observed on every view, as the observer is dropped with the view it was bound to.
        recipesObserver?.let { recipesData?.observe(viewLifecycleOwner, it) }

        // The title is left unchanged when the navigator has no host.
        FragmentNavigator.instance.host?.setTitle(R.string.recipes)

        return rootView
    }

    override fun onRevealed() {
        FragmentNavigator.instance.host?.setTitle(R.string.recipes)
    }

    /**
     * Ingredient chips can repeat, one per distinct text: the method returns early when a chip
     * with the same ingredient tag and text exists. Every other tag allows one chip, whose text is
     * replaced in place; for example, a second difficulty chip only relabels the first. found is
     * set only in the second loop.
     */
    fun addChip(content: String, tag: String) {
        var found = false
        val chipCount: Int = chipGroup.childCount
        var i = 0

        if (tag == "ingredient") {
            while (i < chipCount) {
                // The view tag is compared by equals with the string tag, so chips with no tag or
                // another tag are skipped.
                if (chipGroup.getChildAt(i).tag != tag) {
                    i++
                    continue
                }
                val chipItem = chipGroup.getChildAt(i) as Chip
                if (chipItem.text.toString() == content) {
                    return
                }
                i++
            }
        } else {
            while (!found && i < chipCount) {
                if (chipGroup.getChildAt(i).tag == tag) {
                    val chipItem = chipGroup.getChildAt(i) as Chip
                    chipItem.text = content
                    found = true
                }
                i++
            }
        }
        if (!found) {
            // Inflated with attachToRoot false and added explicitly, so the tag, text and click
            // handler are set before the chip enters the group.
            val chipItem: Chip = layoutInflater.inflate(
                R.layout.facet_search_term_chip, chipGroup, false) as Chip
            chipItem.tag = tag
            chipItem.setText(content)
            chipItem.setOnClickListener(ClickDispatcher(this, 7))
            chipGroup.addView(chipItem)
        }
    }

    fun refreshResults(first: Boolean) {
        // With first set, the page goes back to 0 even if no activity is attached and no load
        // runs.
        if (first) {
            page = 0
        }
        val hostActivity = activity
        if (hostActivity != null) {
            // runOnUiThread runs the loader at once when already on the UI thread, and posts it
            // otherwise.
            hostActivity.runOnUiThread(ResultsLoader(this, first, 0))
        }
    }

    /**
     * The view is removed first, then the matching filter field is cleared by tag; results are not
     * reloaded here.
     */
    fun removeChip(chipView: View) {
        chipGroup.removeView(chipView)

        // Update search filters
        if (chipView.tag == "category") {
            // Removing a category clears plate type, duration and tag filter together.
            plateType = null
            duration = null
            tagFilter = null
        } else if (chipView.tag == "difficulty") {
            difficulty = null
        } else if (chipView.tag == "search_term") {
            searchTerm = ""
        } else if (chipView.tag == "ids") {
            idFilter = null
        } else if (chipView.tag == "ingredient") {
            val ingredientChip = chipView as Chip
            // Removes every matching entry; for example, ingredients egg, egg, milk become milk
            // after the egg chip is removed.
            ingredients.removeAll { it == ingredientChip.text.toString() }
        } else {
            // Any other tag is treated as a "tag_" chip. The tag filter is split, every entry
            // equal to the stripped name is removed, and the rest is joined again; for example,
            // "veg,quick" minus tag_veg gives "quick".
            val list =
                LinkedList(Arrays.asList(*tagFilter!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()))
            list.removeAll(
                setOf((chipView.tag as String).replace(
                    "tag_",
                    ""
                ))
            )
            tagFilter = TextUtils.join(",", list)
        }
        // Only the removal of the last chip notifies the listener.
        if (chipGroup.childCount == 0) {
            val filterListener = this.filterListener
            if (filterListener != null) {
                filterListener.onNextAction()
            }
        }
    }
}
