package app.recipes.ui

import app.diet.NavigationFragment

/**
 * Filter listener that the recipes tab gives its search screens: it holds the tab's presenter,
 * which also keeps the state of the tab's search field.
 */
class CategoryHolder(@JvmField val categoryView: CategoryViewHolder) : MealListener {

    /** The search field's state (active, text field, selected item), kept by the presenter. */
    val state: CategoryViewHolder
        get() = categoryView

    /** A search has answered: the field stands for the open search. */
    override fun refresh() {
        categoryView.active = true
    }

    /** The search's last filter was removed: back to the categories. */
    override fun onNextAction() {
        categoryView.expanded = false
        categoryView.fragment = null
        (categoryView.parentFragment as? NavigationFragment)?.navigateUp()
    }
}
