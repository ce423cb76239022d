/*
 * Shows the shopping list for one diet week. onViewCreated binds the views, gets the
 * ShopListViewModel, feeds its ingredient types and ingredients into one MediatorLiveData watched
 * together with the loading group, and observes shopList. A successful result for request 13
 * clears the list, queues a ReloadTask with the current items on the database executor, moves the
 * stored week forward by one, and asks the API for a new list. The week number and base diet id
 * are kept in Prefs and shared with updateTexts. shopList is lateinit, so it must be assigned
 * before that result arrives or the access throws.
 */
package app.shoplist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickDispatcher
import app.diet.DietManager
import app.diet.StackedFragment
import prefs.Prefs
import app.meal.ActionClickListener
import actions.CallbackRouter as FragmentObserver
import app.recipes.ui.ListObserver
import app.shoplist.ListObserver as LoadStateObserver
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.api.model.shoplist.ShopList

class ShopListFragment: StackedFragment() {
    lateinit var viewModel: ShopListViewModel
    @JvmField
    var contentGroup: Group? = null
    @JvmField
    var ingredientList: RecyclerView? = null
    lateinit var weekText: TextView
    lateinit var editText: TextView
    lateinit var dietText: TextView
    lateinit var shopList: ShopList
    /** The action that offers the next week's list: the edit text. */
    @JvmField
    var actionButton: TextView? = null
    var generateButton: Button? = null

    @JvmField
    var loaded = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_shop_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this)[ShopListViewModel::class.java]

        generateButton = view.findViewById(R.id.generate_button)
        contentGroup = view.findViewById(R.id.content_group)
        ingredientList = view.findViewById(R.id.ingredient_list)
        weekText = view.findViewById(R.id.shoplist_week_text)
        val loadingGroup = view.findViewById<Group>(R.id.loading_group)
        val loader = view.findViewById<ProgressBar>(R.id.loading_progress_bar)
        val changeText = view.findViewById<TextView>(R.id.shoplist_change_text)
        editText = view.findViewById(R.id.shoplist_diet_edit_text)
        dietText = view.findViewById(R.id.shoplist_diet_text)
        // actionButton and editText are the same view.
        actionButton = editText

        changeText.setOnClickListener(ClickDispatcher(this, 25))

        updateTexts()

        val listener = ActionClickListener(this, loadingGroup, loader, 1)
        generateButton!!.setOnClickListener(listener)

        // Combines the ingredient types and the ingredients into one load state
        val observer = MediatorLiveData<Any?>()

        observer.addSource(viewModel.ingredientTypes, LoadStateObserver(viewModel, observer, 0))

        observer.addSource(viewModel.ingredients, LoadStateObserver(viewModel, observer, 1))

        // Observed with viewLifecycleOwner, so it stops when the view is destroyed, not when the
        // fragment is.
        observer.observe(viewLifecycleOwner, ListObserver(1, this, loadingGroup))

        viewModel.shopList.observe(viewLifecycleOwner, FragmentObserver(this, 14))
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 13) {
            // Re-enabled for every result code, so a cancelled edit still leaves the text usable.
            editText.isEnabled = true

            if (resultCode == Activity.RESULT_OK) {
                // Drops the current rows while the new list loads.
                ingredientList?.adapter = null

                val task = ReloadTask(viewModel, shopList.items, 0)
                viewModel.database.queryExecutor.execute(task)

                val baseDietId = Prefs.getInt("shoplist_base_diet_id", -1)
                // An unset week (-1) becomes 0. A stored 3 shows and saves 4, then requests week
                // 5, one ahead of the number shown.
                val weekNum = Prefs.getInt("shoplist_week_number", -1) + 1
                weekText.text = getString(R.string.shopping_list_week_title, weekNum)

                // Prefs.putInt takes the value first and the key second, the reverse of getInt.
                Prefs.putInt(baseDietId, "shoplist_base_diet_id")
                Prefs.putInt(weekNum, "shoplist_week_number")

                APIHelper.getInstance().getShopList(baseDietId, weekNum + 1, ViewModelCallback(viewModel, 1))
            }
        }
    }

    /**
     * The title uses the saved shopping-list week when one exists and otherwise the current diet
     * week, which may still be -1. The "based on" line needs both the current week and an active
     * diet; otherwise the empty text is shown.
     */
    fun updateTexts(){
        val activeDietId = DietManager.activeDietId()
        val currentDietWeek = Prefs.getInt("current_diet_week_number", -1)
        val savedWeekNum = Prefs.getInt("shoplist_week_number", -1)

        if (savedWeekNum != -1) {
            weekText.text = getString(R.string.shopping_list_week_title, savedWeekNum)
        } else {
            weekText.text = getString(R.string.shopping_list_week_title, currentDietWeek)
        }
        if (currentDietWeek != -1 && activeDietId != -1) {
            dietText.text = getString(R.string.shopping_list_based_on, currentDietWeek)
        } else {
            dietText.setText(R.string.shopping_list_based_on_empty)
        }
    }

    /**
     * With an active diet, the button is shown only when contentGroup exists and is not visible.
     * When the content is visible, the button is left as it is, not hidden. Without an active
     * diet, INVISIBLE keeps its layout space.
     */
    fun updateButtonVisibility() {
        if (DietManager.activeDietId() != -1) {
            contentGroup?.let{
                if (it.visibility != View.VISIBLE) {
                    generateButton?.visibility = View.VISIBLE
                }
            }
        } else {
            generateButton?.visibility = View.INVISIBLE
        }
    }
}
