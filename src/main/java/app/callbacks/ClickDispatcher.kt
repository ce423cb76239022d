/*
 * Routes a click to one of many screens' actions through a single View.OnClickListener, chosen by
 * an integer. The constructor stores a target object and a kind. onClick casts the target to the
 * type that kind expects and runs that screen's action. Several branches only start work and hand
 * it to another callback, such as ReloadAfterSaveCallback, FinishActivityCallback, TaskRunnable or
 * a dialog listener. Any kind outside 0 to 26 falls to the last branch, which expects a
 * ChatFragment.
 */
package app.callbacks

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.a2t.a2tlib.tools.DisplayUtils
import com.pelrolor.nootric.AutoStartedWeekNotificationActivity
import com.pelrolor.nootric.BlockedContentPopupNotificationActivity
import com.pelrolor.nootric.ChatUnreadNotificationActivity
import com.pelrolor.nootric.CropActivity
import com.pelrolor.nootric.EditProfileDataActivity
import com.pelrolor.nootric.MealActionFreeActivity
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.OnBoardingActivity
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.api.APIResponses
import com.pelrolor.nootric.api.model.DietDescriptor
import com.pelrolor.nootric.login.LoginActivity
import com.pelrolor.nootric.surveys.SurveyActivity
import app.meal.BiometricsResultFragment
import app.meal.CalibrationFragment
import app.meal.ErrorFragment
import app.meal.FinishActivityCallback
import app.meal.GalleryMealsCallback
import app.meal.ProgramPlanCallback
import app.meal.UnitSystemFragment
import app.navigation.FragmentNavigator
import app.navigation.HomeTabs
import app.diet.DietCache
import app.diet.DietManager
import app.diet.UserSession
import app.recipes.ui.RecipeSearchFragment
import app.registration.AgeFragment
import app.registration.GoogleSignInFragment
import app.shoplist.ShopListAdapter
import app.shoplist.ShopListFragment
import app.callbacks.DialogActionListener as SelectionItemClickListener
import app.chat.ChatFragment
import actions.DietOutdatedChecker
import actions.WorkoutsTabsCallback
import tracking.InstallTracker
import dialogs.AlertDialogBuilder
import prefs.Prefs
import util.UserIdProvider
import textfield.ClearableFieldHolder
import textfield.PasswordFieldHolder
import textfield.ValidationHolder
import unnamed.TaskRunnable
import java.util.Date
import app.callbacks.TaskCallback as DietOutdatedHolder

/** Click listener whose behaviour is selected by [kind]; [target] is the object it acts on. */
class ClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    /**
     * The adapter argument is not used. The response becomes the target with kind 0, so a click
     * starts a week from that history entry.
     */
    constructor(adapter: DietHistoryAdapter, response: APIResponses.SingleDietRespone) : this(response, 0)

    override fun onClick(v: View) {
        // Every branch casts target with `as`, so the target must have the type its kind expects,
        // or the click throws ClassCastException.
        when (kind) {
            0 -> {
                val h = target as APIResponses.SingleDietRespone
                // Starts week 1 of the entry's base diet, dated now. It passes the current diet
                // and a ReloadAfterSaveCallback on to DietManager.startWeek.
                DietManager.startWeek(false, h.base_diet_id, 1, Date(), false, "The user is starting a week from the history", DietManager.currentDiet(), ReloadAfterSaveCallback())
            }
            1 -> {
                // The target is a TaskCallback (imported as DietOutdatedHolder), and its checker
                // must be a DietOutdatedChecker. The plans screen is opened on that checker's
                // fragment's activity.
                val holder = target as DietOutdatedHolder
                val self = holder.checker as DietOutdatedChecker
                NootricApplication.openFragmentContainer(self.fragment.activity, "PlansFragment", null)
            }
            // requireActivity throws if the fragment is not attached when the click arrives.
            2 -> NootricApplication.handleUrl((target as WorkoutsTabsCallback).fragment.requireActivity(), "nootric://webview/exercises")
            3 -> {
                val h = target as LoginActivity
                h.onBackPressed()
            }
            4 -> {
                val self = target as ClearableFieldHolder
                val input = self.input
                // Clears the field only when the input view exists, then refreshes the holder so
                // its state matches the now-empty text.
                if (input != null) {
                    input.text?.clear()
                    self.refreshState()
                }
            }
            5 -> (target as ValidationHolder).onIconClick()
            6 -> {
                val self = target as PasswordFieldHolder
                val input = self.input
                if (input != null) {
                    // The cursor end is read before the transformation method changes, so the
                    // cursor can be put back afterward.
                    val selection = input.selectionEnd
                    // Toggles visibility: a null method shows the plain text, and a
                    // PasswordTransformationMethod masks it. For example, a masked field with the
                    // cursor at 5 becomes readable with the cursor still at 5.
                    if (self.input?.transformationMethod is PasswordTransformationMethod) {
                        self.input!!.transformationMethod = null
                    } else self.input!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    // selectionEnd is negative when there is no selection, and restoring is
                    // skipped in that case.
                    if (selection >= 0) self.input!!.setSelection(selection)
                    self.refreshState()
                }
            }
            7 -> {
                val frag = target as RecipeSearchFragment
                // Hides the keyboard first, removes the chip that was clicked (the view v), then
                // reruns the search with the remaining chips.
                DisplayUtils.hideKeyboard(frag.activity)
                frag.removeChip(v)
                frag.refreshResults(true)
            }
            8 -> {
                val a = target as AutoStartedWeekNotificationActivity
                // -1 is Activity.RESULT_OK, and the activity's own intent is returned as the
                // result data.
                a.setResult(-1, a.intent)
                a.finish()
            }
            9 -> {
                val a = target as BlockedContentPopupNotificationActivity
                a.finish()
            }
            10 -> {
                val self = target as CalibrationFragment
                // States 1 and 2 behave the same, and state 3 differs only in its label text. Each
                // of them disables the button, dims it to half opacity, shows the spinner and
                // writes an empty byte array to the controller's control pipe. Any other state
                // ignores the click. If controller is null, the UI still changes but nothing is
                // written.
                when (self.calibrationState) {
                    1 -> {
                        self.startCalibrationTextView.text = self.getString(R.string.calibrating)
                        self.startCalibrationContainer.isEnabled = false
                        self.startCalibrationContainer.alpha = 0.5f
                        self.buttonProgressBar.visibility = View.VISIBLE
                        self.controller?.writeToControlPipe(byteArrayOf())
                    }
                    2 -> {
                        self.startCalibrationTextView.text = self.getString(R.string.calibrating)
                        self.startCalibrationContainer.isEnabled = false
                        self.startCalibrationContainer.alpha = 0.5f
                        self.buttonProgressBar.visibility = View.VISIBLE
                        self.controller?.writeToControlPipe(byteArrayOf())
                    }
                    3 -> {
                        self.startCalibrationTextView.text = self.getString(R.string.creating_compartments)
                        self.startCalibrationContainer.isEnabled = false
                        self.startCalibrationContainer.alpha = 0.5f
                        self.buttonProgressBar.visibility = View.VISIBLE
                        self.controller?.writeToControlPipe(byteArrayOf())
                    }
                }
            }
            11 -> {
                val a = target as ChatUnreadNotificationActivity
                // When the pager is null, the tab is not switched, but the activity still
                // finishes.
                val vp = HomeTabs.INSTANCE.pager
                vp?.setCurrentItem(HomeTabs.TAB_CHAT, true)
                a.finish()
            }
            12 -> {
                val a = target as CropActivity
                val cropView = a.cropView
                val croppedImage = cropView.getCroppedImage()
                // The cropped image goes to InstallTracker.pendingCallback only if one is set.
                // Otherwise the image is dropped, and the activity still closes.
                InstallTracker.pendingCallback?.done(croppedImage)
                a.finish()
            }
            13 -> {
                val fr = target as UnitSystemFragment
                val activity = fr.activity
                val heightNew = fr.getHeight()
                // Sends the height read from the fragment for the current user's id. The result is
                // handled by a FinishActivityCallback built with the fragment's activity and 2.
                APIHelper.getInstance().updateHeight(UserIdProvider.getUserId(UserSession.instance), heightNew, FinishActivityCallback(activity, 2))
            }
            14 -> {
                val a = target as EditProfileDataActivity
                a.onBackPressed()
            }
            15 -> NootricApplication.openFragmentContainer((target as GalleryMealsCallback).galleryFragment.activity, "PlansFragment", null)
            16 -> {
                val a = target as MealActionFreeActivity
                a.finish()
            }
            17 -> {
                val a = target as OnBoardingActivity
                a.onBackPressed()
            }
            18 -> {
                val self = target as ErrorFragment
                // Posts TaskRunnable kind 19 to the UI thread. If the fragment has no activity,
                // nothing runs.
                self.activity?.runOnUiThread(TaskRunnable(self, 19))
            }
            19 -> {
                val self = target as BiometricsResultFragment
                // Same pattern as the ErrorFragment branch, posting TaskRunnable kind 20.
                self.activity?.runOnUiThread(TaskRunnable(self, 20))
            }
            20 -> {
                val self = target as ProgramPlanCallback
                // Acts only when a plan is loaded. It caches the plan in DietCache.plan before
                // checkout starts, then finishes the hosting activity. With no plan, the click
                // does nothing.
                self.fragment.plan.let {
                    if (it != null) {
                        DietCache.plan = it
                        val programId = it.programId
                        HomeTabs.startCheckout(self.fragment.activity, it.code, programId, 0, it.programName, it.name)
                        self.fragment.requireActivity().finish()
                    }
                }
            }
            21 -> {
                val target = target as DietDescriptor
                val id = target.id
                // week_number may be null, and then week 1 is used.
                var week = 1
                target.week_number?.let {
                    week = it
                }
                val isMine = target.isMyDiet
                // If no navigation host is set, the details screen is not shown. The bundle keys
                // dietBaseId, weekNumber and isMine carry the id, week and ownership flag.
                FragmentNavigator.INSTANCE.host?.showFragment(DietDetailsFragment().apply {
                    arguments = Bundle().apply {
                        putInt("dietBaseId", id)
                        putInt("weekNumber", week)
                        putBoolean("isMine", isMine)
                    }
                }, "dietdetails")
            }
            22 -> {
                val self = target as AgeFragment
                // toInt throws NumberFormatException if the age text is not a whole number. The
                // age is stored under reg_age before moving to the next step.
                Prefs.saveInt(self.ageInput.text.toString().toInt(), "reg_age")
                self.next()
            }
            23 -> (target as GoogleSignInFragment).signIn()
            24 -> {
                val clicked = target as ShopListAdapter
                val differ = clicked.differ
                // Flipping showHeader makes every row after position 0 appear or disappear, so
                // size minus 1 rows are reported. For a list of 5, rows 1 to 4 are inserted or
                // removed.
                clicked.showHeader = !clicked.showHeader
                if (clicked.showHeader) {
                    clicked.notifyItemRangeInserted(1, differ.currentList.size - 1)
                } else {
                    clicked.notifyItemRangeRemoved(1, differ.currentList.size - 1)
                }
                // Position 0 is always marked changed so the header row redraws in its new state.
                clicked.notifyItemRangeChanged(0, 1)
            }
            25 -> {
                val self = target as ShopListFragment
                val builder = AlertDialogBuilder(self.activity)
                builder.setMessage(R.string.empty_shopping_list)
                builder.prepare()
                // Yes runs DialogActionListener kind 8 against the fragment, and No uses
                // ConfigDialogClickListener kind 6.
                builder.setPositiveButton(android.R.string.yes, SelectionItemClickListener(self, 8))
                builder.setNegativeButton(android.R.string.no, ConfigDialogClickListener(6))
                builder.show()
            }
            26 -> {
                val a = target as SurveyActivity
                a.onBackPressed()
            }
            else -> {
                // Reached by any kind not matched above, including negative values, so the target
                // must be a ChatFragment.
                val f = target as ChatFragment
                NootricApplication.openFragmentContainer(f.activity, "PlansFragment", null)
            }
        }
    }
}
