/*
 * Routes several UI callbacks through one class, where the integer type picks the branch and
 * target is cast to whatever object that branch needs. Errors become a dialog built on either a
 * home activity or a plan fragment, plan clicks open a detail screen, ingredient clicks hand work
 * to a database executor, and tab and refresh callbacks relabel tabs or reload search results. A
 * target that does not match the branch's expected class fails with a ClassCastException when the
 * callback fires.
 */
package com.google.firebase.crashlytics.internal

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIBodies

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.callbacks.ConfigDialogClickListener as DismissListener

import com.pelrolor.nootric.FragmentContainerActivity
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.api.model.plans.DietPlan
import com.pelrolor.nootric.api.model.plans.PlanClickListener
import com.pelrolor.nootric.api.model.shoplist.Ingredient
import com.pelrolor.nootric.api.model.shoplist.IngredientClickListener
import com.pelrolor.nootric.home.HomeActivity

import app.recipes.ui.RecipeSearchFragment

import dialogs.AlertDialogBuilder

import app.billing.PurchaseErrorHandler as ErrorCallback

import actions.DialogClickHandler as ErrorReportListener

import app.selnelia.DietPlanDetailFragment
import app.selnelia.PlansFragment as DietPlansFragment

import app.meal.PlanFragment as ContentFragment
import app.meal.RetryClickListener as ReportClickListener

import app.shoplist.ShopListFragment as ShopListAdapter

import callbacks.ConditionsRunnable as DispatchingRunnable

import app.alerts.DialogParams
import java.util.concurrent.Executor as TaskExecutor

/**
 * Shared callback object: [type] selects which branch of each callback runs,
 * and [target] is the object that branch works on.
 */
class SharedCallback(val target: Any?, val type: Int): PlanClickListener, ErrorCallback,
    IngredientClickListener, SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy {

    // ErrorCallback
    override fun onError(error: Throwable?) {
        // Only type 11 takes the activity branch; every other type, including tab and refresh
        // types, falls to the fragment branch.
        when (type) {
            11 -> {
                val activity = target as HomeActivity
                val initFlag = HomeActivity.initFlag
                // The params object is cast and filled directly, so title and message are set
                // before any button or show call.
                val builder = AlertDialogBuilder(activity)
                val title = activity.getString(2131886841)
                val params = builder.params as DialogParams
                params.title = title
                params.message = activity.getString(2131886839)
                // The positive button's handler receives the activity and the original error, so
                // the error travels with the dialog until that button is pressed.
                builder.setPositiveButton(2131886838, ErrorReportListener(0, activity, error))
                builder.setNegativeButton(android.R.string.cancel, DismissListener(1))
                // The message view exists only once the dialog is shown, so link handling is
                // attached after show; if no message view is found the safe call skips it.
                builder.show().findViewById<TextView>(android.R.id.message)
                    ?.movementMethod = LinkMovementMethod.getInstance()
                return
            }
            else -> {
                // Same dialog as above, but strings and activity come from the fragment, and the
                // retry handler receives the fragment and error.
                val fragment = target as ContentFragment
                val builder = AlertDialogBuilder(fragment.requireActivity())
                val title = fragment.getString(2131886841)
                val params = builder.params as DialogParams
                params.title = title
                params.message = fragment.getString(2131886839)
                builder.setPositiveButton(2131886838, ReportClickListener(fragment, error, 1))
                builder.setNegativeButton(android.R.string.cancel, DismissListener(6))
                builder.show().findViewById<TextView>(android.R.id.message)
                    ?.movementMethod = LinkMovementMethod.getInstance()
                return
            }
        }
    }

    // PlanClickListener
    override fun onItemClick(v: View?, item: DietPlan?) {
        val fragment = target as DietPlansFragment
        // A null item throws here, before the event is tracked or any screen opens.
        NootricApplication.trackEvent("DietPlanDetail", item!!.title, true)
        val detail = DietPlanDetailFragment.newInstance(item)
        (fragment.requireActivity() as FragmentContainerActivity).openFragment(detail, item.title)
    }

    // IngredientClickListener
    override fun onItemClick(v: View?, item: Ingredient?) {
        // The click does no work on the calling thread; it only builds a runnable from the view
        // model and item.
        val viewModel = (target as ShopListAdapter).viewModel
        val executor = viewModel.database.queryExecutor
        val task = DispatchingRunnable(20, viewModel, item)
        (executor as TaskExecutor).execute(task)
    }

    // TabLayoutMediator.TabConfigurationStrategy: type 12 names the home chart tabs (weight, then
    // potassium); type 13 names each workout day by the label its first workout carries.
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (type) {
            // Position 0 gets the weight title and every other position gets the second title.
            12 -> tab.setText(if (position == 0) R.string.home_weight_progress_title else R.string.home_presence_title)
            // target is indexed as a list of lists, so an empty day list throws
            // IndexOutOfBoundsException; other types leave the tab untouched.
            13 -> tab.text = (((target as List<*>)[position] as List<*>)[0] as APIBodies.HomeWorkout).tag
        }
    }

    // SwipeRefreshLayout.OnRefreshListener: the search list is pulled to reload its results.
    override fun onRefresh() {
        (target as RecipeSearchFragment).refreshResults(true)
    }
}
