/*
 * Builds and keeps the home screen, a column of section cards inside one inflated root view that
 * survives across onCreateView calls. loadView empties each container, inflates a section layout,
 * and passes the section's views to API or session callbacks that fill them. addSection attaches a
 * section only while canApplyChanges holds. The loaded flag and the builtFor snapshot decide
 * whether a call rebuilds every section or only reloads the diet day and the biometric tabs. The
 * reload_home and reload_diet preferences and the application's sessionFlag steer reloads when the
 * screen comes back, and spotlight tips wait for scrolling to settle through whenScrollStopped and
 * isInTriggerZone.
 */
package actions

import app.callbacks.TaskCallback
import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.billing.PurchaseViewModel
import app.diet.DietCache
import app.diet.DietDayCallback
import app.diet.StackedFragment
import app.diet.UserSession
import app.home.ContentAdapter
import com.pelrolor.nootric.R
import meal.tabs.MealPagerAdapter
import app.navigation.FragmentNavigator
import app.navigation.HomeTabs
import com.a2t.a2tlib.tools.DisplayUtils
import com.a2t.a2tlib.tools.DoneCallback
import com.pelrolor.nootric.ChatUnreadNotificationActivity
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.api.APIResponses
import com.pelrolor.nootric.home.HomeActivity
import com.pelrolor.nootric.tools.views.ScrollListenerView
import com.bumptech.glide.d_2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.internal.SharedCallback
import fonts.FontLoader
import points.PointsFragment
import points.PointsPagerAdapter
import points.PointsStore
import prefs.Prefs as AppPrefs
import com.google.android.material.tabs.TabLayoutMediator
import tutorial.SpotlightListener
import app.spotlight.SpotlightTarget
import unnamed.CaseDispatchFunction
import actions.CallbackRouter as HomeObserver
import actions.DietOutdatedChecker as DietDayHandler
import actions.FailureListener as PageCreator
import actions.ProgramLoadCallback as ProgramCallback
import actions.ResultCallback as NotificationCallback
import actions.TabSwitchCallback as ActivityTipCallback
import actions.UserInfoCallback as UserNameCallback
import actions.ViewPagerDoneCallback as PointsChangeListener
import actions.WorkoutsTabsCallback as WorkoutCallback
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Timer
import timber.log.Timber

/**
 * A stacked fragment whose section helpers all go through canApplyChanges, so every helper does
 * nothing, or returns null, once the fragment is detached or its activity is finishing.
 */
class HomeFragment : StackedFragment() {
    
    /**
     * Set false by onCovered and true again by onRevealed.
     */
    @JvmField
    var visible = true
    
    /** True while resumed: a tip waiting for the scroll to stop is dropped while paused. */
    @JvmField
    var active = false

    /**
     * whenScrollStopped runs a tip callback at once only when this is true and the view is already
     * in the trigger zone. In every other case it installs a scroll-stopped handler.
     */
    @JvmField
    var scrollSettled = false
    /**
     * Read from the session at each full build. It picks the rate-us layout and decides whether a
     * reused view or a partial loadView reloads the diet day.
     */
    @JvmField
    var hasProgram = false
    /**
     * Looked up on every loadView call. whenScrollStopped dereferences it with !!, so a tip can
     * only be scheduled after loadView has run.
     */
    @JvmField
    var scrollView: ScrollListenerView? = null
    /**
     * Kept on the fragment rather than rebuilt with each view, so coming back to this screen
     * reuses the filled tree instead of requesting every section again.
     */
    @JvmField
    var rootView: View? = null
    /**
     * False makes the next loadView do a full build. Only the end of a full build sets it to true.
     */
    @JvmField
    var loaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset so that the first loadView on a new instance builds every section.
        loaded = false
        Timber.d("\u00ac\u00ac\u00ac\u00ac\u00ac\u00ac\u00ac\u00ac\u00ac\u00ac\u00acHOME FRAGMENT CREATED")
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Timber.d("onCreateView")
        // A fresh inflation happens when there is no kept tree, or when the kept tree has lost all
        // its children. Otherwise the existing sections stay and only the checks below run.
        if (rootView == null || (rootView as ViewGroup).childCount <= 0) {
            // rootView must be assigned before loadView, which reads it with !!.
            rootView = inflater.inflate(R.layout.home_fragment, container, false)
            loaded = false
            loadView()
        } else {
            // Set by other screens to force a rebuild. The end of a full build clears it again.
            if (AppPrefs.getBoolean("reload_home", false)) {
                loaded = false
                loadView()
            } else {
                // With a kept tree, only a missing cached diet day triggers a reload, and only for
                // a user who has a program.
                if (hasProgram) {
                    if (DietCache.currentDay == null) {
                        loadDietDay()
                    }
                }
            }
        }
        arguments?.getString("redirect_url")
        return rootView
    }
    
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Scoped to the activity, so this ViewModel instance is the one other fragments of the
        // same activity get.
        val viewModel = ViewModelProvider(requireActivity())[PurchaseViewModel::class.java]
        // A safe cast, which gives null while the fragment is not attached. In that case the badge
        // and popup steps are skipped.
        val homeActivity: Context? = activity as HomeActivity?
        if (homeActivity != null) {
            val popupShown = AppPrefs.getBoolean("popup_shown", false)
            val unread = AppPrefs.getInt("unread_chat_msg", 0)
            // The badge is scheduled on every view creation, whether or not the popup is shown.
            HomeTabs.getInstance().scheduleBadgeUpdate(unread)
            // The unread popup opens at most once while popup_shown stays true. With zero unread
            // messages it never opens and the flag stays false.
            if (!popupShown && unread > 0) {
                homeActivity.startActivity(Intent(homeActivity, ChatUnreadNotificationActivity::class.java))
                AppPrefs.putBoolean("popup_shown", true)
            }
        }
        // distinctUntilChanged drops repeated equal purchase states before the mapping. The
        // observer is bound to viewLifecycleOwner, so it stops when this view is destroyed and is
        // added again with the next view.
        viewModel.getState().distinctUntilChanged().map(CaseDispatchFunction(17))
            .observe(viewLifecycleOwner, HomeObserver(this, 1))
    }
    
    /**
     * The sections go into rootView, which loadView fills while onCreateView still runs, so this
     * screen can take changes as soon as rootView exists.
     */
    override fun canApplyChanges(): Boolean {
        val activity = activity
        // Needs rootView as well as a live activity. For that reason loadView has to be called
        // after rootView is assigned.
        return isAdded && activity != null && !activity.isFinishing && rootView != null
    }

    /** The tip rule of whenScrollStopped, checked again once scrolling stops (UiActionRunnable kind 2). */
    fun tryApplyChanges(view: View, forPagers: Boolean): Boolean = isInTriggerZone(view, forPagers)

    override fun onResume() {
        super.onResume()
        // Cleared again in onPause before super runs, so code reading it during the pause already
        // sees false.
        active = true
    }

    override fun onPause() {
        active = false
        super.onPause()
    }

    /**
     * A change of premium: itemId home_menu_item brings the home tab to the front before refresh
     * rebuilds its sections; the state the observer hands on first is no change.
     */
    fun selectItem(itemId: Int) {
        // The reset happens only after a full build and only when the user's state differs from
        // builtFor. For example, sections built for a non-premium user and an item arriving after
        // the user became premium give two lists that are not equal.
        if (itemId == R.id.home_menu_item && loaded && builtFor != userState()) HomeTabs.instance.resetToFirstTab()
    }

    /** The user's premium state and program that the sections were built for. */
    private var builtFor: Any? = null

    /**
     * A two-element list, so equality compares the premium flag and the program code by value.
     * With no user it is null, and two nulls compare equal, so refresh then does nothing after a
     * build.
     */
    private fun userState(): Any? = UserSession.getInstance().user?.let { listOf(it.is_premium, it.program?.program_code) }

    /**
     * Rebuilds the sections when the premium state or the program changed since they were built;
     * the state the observer hands on first is the one they were built for.
     */
    fun refresh() {
        // Example: builtFor is [false, X] and the user is now [true, X]. The lists differ, so
        // loaded is cleared and every section is rebuilt.
        if (loaded && builtFor == userState()) return
        loaded = false
        // Without a root view nothing is built. onCreateView inflates the tree and calls loadView
        // itself later.
        if (rootView != null) loadView()
    }

    override fun onCovered() {
        visible = false
    }
    
    override fun onRevealed() {
        Timber.d("homeFragment onVisibleAgain")
        visible = true
        // loadDietDay clears reload_diet only when the navigator has a host, so the flag can stay
        // set and reload again on the next reveal.
        if (AppPrefs.getBoolean("reload_diet", false)) {
            loadDietDay()
        }
        // sessionFlag is cleared before acting, so neither a later reveal nor loadView handles the
        // same return twice.
        if (NootricApplication.sessionFlag) {
            //come back from a questionnaire, reload and go plans
            Timber.d("homeFragment survey finished, reload home")
            NootricApplication.sessionFlag = false
            val f = HomeFragmentHost()
            f.arguments = Bundle()
            f.reload()
            NootricApplication.openFragmentContainer(activity, "PlansFragment", null)
        }
    }
    
    fun loadProgramDetails() {
        // Returns without adding anything when changes cannot be applied, since inflateSection
        // then gives null.
        val sectionView = inflateSection(R.layout.home_section_next_program) ?: return
        if (canApplyChanges()) {
            val planNumberView = sectionView.findViewById<TextView>(R.id.planNumber)
            val currentNameView = sectionView.findViewById<TextView>(R.id.currentProgram)
            val separatorView = sectionView.findViewById<View>(R.id.separator)
            val questionnaireBtnView = sectionView.findViewById<ImageView>(R.id.questionnaireBtn)
            val noProgramBtnView = sectionView.findViewById<Button>(R.id.noProgramBtn)
            // The button starts hidden. The views are handed to ProgramCallback together, so it
            // has them all when the program details come back.
            noProgramBtnView.setOnClickListener(PlansClickListener(this, 3))
            noProgramBtnView.visibility = View.GONE
            APIHelper.getInstance().myProgramDetails(
                UserSession.getInstance().userId,
                ProgramCallback(this, planNumberView, noProgramBtnView, currentNameView, separatorView, questionnaireBtnView)
            )
        }
        // The section is added right after the request is made, whether or not the callback has
        // already filled it.
        addSection(sectionView, R.id.nextProgramSection)
    }
    
    fun loadDietDay() {
        // For todaysPlanContainer, clearSection also removes the meal pager's page fragments and
        // resets the container height before the day is requested again.
        clearSection(R.id.todaysPlanContainer) //remove the old content
        clearDaySections()
        if (FragmentNavigator.getInstance().host != null) {
            AppPrefs.putBoolean("reload_diet", false)
        }
        val dietDayHandler = DietDayHandler(this)
        // Requests the day for the current date. DietDayHandler keeps a reference to this fragment
        // for when the answer arrives.
        APIHelper.getInstance().myDietDay(UserSession.getInstance().userId, DietDayCallback(dietDayHandler), Date())
    }
    
    /**
     * Empties the day's cards, which sit in homeMeals and home_title (the clear in loadDietDay
     * names todaysPlanContainer), removing the meal pages from the pager's manager first, so that a
     * reload shows one day.
     */
    fun clearDaySections() {
        // Reads rootView with !!, so it must stop here whenever canApplyChanges is false.
        if (!canApplyChanges()) return
        val meals = rootView!!.findViewById<ViewGroup>(R.id.homeMeals)
        val pager = meals.findViewById<ViewPager>(R.id.pager)
        val adapter = pager?.adapter as MealPagerAdapter?
        if (adapter != null) {
            val transaction = adapter.fragmentManager.beginTransaction()
            // All page fragments are removed in one transaction, so no page stays in the adapter's
            // fragment manager once its pager is emptied.
            for (page in adapter.pages) transaction.remove(page as Fragment)
            // commitNow applies the removal before the views below are dropped. Allowing state
            // loss lets it run even after the fragment's state has been saved.
            transaction.commitNowAllowingStateLoss()
            adapter.pages.clear()
            adapter.notifyDataSetChanged()
            // Detaching the adapter after notifying it leaves the pager with no pages to restore.
            pager!!.adapter = null
        }
        meals.removeAllViews()
        rootView!!.findViewById<ViewGroup>(R.id.home_title).removeAllViews()
    }

    fun loadBiometricTabs() {
        // The old tabs are cleared first, so every call, including the partial reload, leaves
        // exactly one biometrics section in the container.
        clearSection(R.id.biometricTabsContainer)
        val section = inflateSection(R.layout.home_section_biometrics) ?: return
        val pagerView = section.findViewById<ViewPager2>(R.id.videoPager)
        val tabView = section.findViewById<TabLayout>(R.id.videoTabs)
        pagerView.adapter = ContentAdapter(activity, PageCreator(1), 0)
        pagerView.setClipToOutline(false) //prevent shadow cut off
        pagerView.setClipChildren(false) //prevent shadow cut off
        pagerView.setOffscreenPageLimit(1) //preload adjacent fragments
        // Tabs and swiping turn on only when the stored biometric_types string contains
        // "potassium". When the key is missing, it reads as null and the single-page setup is
        // used.
        if (AppPrefs.getString("biometric_types", null) != null && AppPrefs.getString(
                "biometric_types",
                null
            )!!
                .contains("potassium")
        ) {
            tabView.setVisibility(View.VISIBLE)
            pagerView.setUserInputEnabled(true) //allow swiping
            // The mediator must be attached after the adapter is set, because it builds one tab
            // for each page the pager has.
            val tabSwitcher = TabLayoutMediator(tabView, pagerView, SharedCallback(this, 12))
            tabSwitcher.attach()
        } else {
            tabView.setVisibility(View.GONE)
            pagerView.setUserInputEnabled(false) //disable swiping
        }
        addSection(section, R.id.biometricTabsContainer)
    }
    
    fun loadView() {
        // Looked up again on every call, including the partial path and the sessionFlag path.
        scrollView = rootView!!.findViewById(R.id.scrollview)
        Timber.d("homefragment loadview reload " + loaded + " y surv " + NootricApplication.sessionFlag)
        // This path builds no section and leaves loaded false, so the next loadView still does a
        // full build.
        if (NootricApplication.sessionFlag) {
            NootricApplication.sessionFlag = false
            Timber.d("homefragment reload")
            val f = HomeFragmentHost()
            f.arguments = Bundle()
            f.reload()
            APIHelper.getInstance().myAdvert(UserSession.getInstance().userId, TaskCallback(this, 1))
            return
        }
        // The full build runs once per rebuild. Later calls only reload the diet day when it is
        // due and always rebuild the biometric tabs.
        if (!loaded) {
            // A rebuild refills these cards; the clears further down name other containers.
            for (id in intArrayOf(R.id.nextProgramSection, R.id.homeNotifications, R.id.homeAdverts, R.id.homeWorkouts, R.id.homeMyProgram)) {
                clearSection(id)
            }
            // Both hasProgram and builtFor are captured before any section is requested, so
            // refresh and selectItem compare against the state the sections were built from.
            hasProgram = UserSession.getInstance().hasProgram()
            builtFor = userState()
            AppPrefs.getBoolean("has_study", false)
            loadProgramDetails()
            //ad
            val advertLayout = inflateSection(R.layout.home_section_new_ad)
            if (advertLayout != null) {
                val adTitle = advertLayout.findViewById<TextView>(R.id.adTitle)
                val adTag = advertLayout.findViewById<TextView>(R.id.adTag)
                APIHelper.getInstance().myNotification(
                    UserSession.getInstance().userId,
                    NotificationCallback(this, adTitle, adTag, advertLayout, 0)
                )
            }
            APIHelper.getInstance().myAdvert(UserSession.getInstance().userId, TaskCallback(this, 1))
            loadDietDay()
            clearSection(R.id.workoutPatternContainer)
            // Like the advert layout, the workout section and its pager and tabs are passed to
            // WorkoutCallback instead of being added here.
            val workoutSection = inflateSection(R.layout.home_section_videos)
            if (workoutSection != null) {
                val pagerView = workoutSection.findViewById<ViewPager2>(R.id.videoPager)
                val tabView = workoutSection.findViewById<TabLayout>(R.id.videoTabs)
                val userId = UserSession.getInstance().userId
                APIHelper.getInstance().getWorkout(userId, WorkoutCallback(this, workoutSection, pagerView, tabView))
            }
            clearSection(R.id.programContainer)
            // The program section goes to ProgramCallback with its empty box and filled box, so
            // the callback can choose which one to use.
            val programSection = inflateSection(R.layout.home_section_program)
            if (programSection != null) {
                val programBox = programSection.findViewById<View>(R.id.programBox)
                val programEmptyBox = programSection.findViewById<View>(R.id.programEmptyBox)
                val programTitle = programSection.findViewById<TextView>(R.id.programTitle)
                val programText = programSection.findViewById<TextView>(R.id.programText)
                APIHelper.getInstance().myProgram(
                    UserSession.getInstance().userId,
                    ProgramCallback(this, programEmptyBox, programBox, programTitle, programText, programSection)
                )
            }
            clearSection(R.id.activityContainer)
            val activitySection = inflateSection(R.layout.home_section_activity)
            if (activitySection != null && canApplyChanges()) {
                try {
                    val fragmentManager: FragmentManager? = childFragmentManager
                    if (fragmentManager != null) {
                        // Flushes pending child transactions before a new PointsPagerAdapter is
                        // created on the same child manager.
                        fragmentManager.executePendingTransactions()
                        val pager = activitySection.findViewById<ViewPager>(R.id.activityPager)
                        val tabs = activitySection.findViewById<TabLayout>(R.id.activityTabs)
                        // Two PointsFragment pages share one layout. The "weekly" argument tells
                        // them apart: false for the daily page, true for the weekly page.
                        val pointsAdapter = PointsPagerAdapter(fragmentManager)
                        val dailyFragment = PointsFragment()
                        val dailyArgs = Bundle()
                        dailyArgs.putBoolean("weekly", false)
                        dailyFragment.arguments = dailyArgs
                        pointsAdapter.dailyFragment = dailyFragment
                        val weeklyFragment = PointsFragment()
                        val weeklyArgs = Bundle()
                        weeklyArgs.putBoolean("weekly", true)
                        weeklyFragment.arguments = weeklyArgs
                        pointsAdapter.weeklyFragment = weeklyFragment
                        pager.adapter = pointsAdapter
                        tabs.setupWithViewPager(pager)
                    }
                    // Added inside the try, so an exception while building the pager leaves the
                    // activity section out of its container.
                    addSection(activitySection, R.id.activityContainer)
                    val pager = activitySection.findViewById<ViewPager>(R.id.activityPager)
                    val infoBtn = activitySection.findViewById<View>(R.id.activityInfoBtn)
                    val country = UserSession.getInstance().country
                    // The info button stays hidden even though a click listener is attached just
                    // below.
                    infoBtn.visibility = View.GONE
                    Timber.d("la country %s", country)
                    infoBtn.setOnClickListener(PlansClickListener(this, 0))
                    // The activity tip is tried twice: once when scrolling stops near the section,
                    // and once more through a PointsStore listener. Both share the one-element
                    // tipShown array through the listener, so a change made through it is seen by
                    // every holder of the array.
                    if (!d_2.P("My Activity")) {
                        whenScrollStopped(activitySection, false, ActivityTipCallback(this, activitySection, pager))
                        val tipShown = booleanArrayOf(false)
                        val pointsStore = PointsStore.getInstance()
                        val pointsListener = PointsChangeListener(this, tipShown, activitySection, pager)
                        val listeners = pointsStore.listeners
                        // Keeps the same listener from being registered twice in the store's
                        // shared list across rebuilds.
                        if (!listeners.contains(pointsListener)) {
                            listeners.add(pointsListener)
                        }
                    }
                } catch (e: Exception) {
                    // The failure is only printed, and loadView goes on to build the biometric and
                    // rate-us sections.
                    e.printStackTrace()
                }
            }
            loadBiometricTabs()
            clearSection(R.id.rateUsContainer)
            val reviewLayout: View?
            if (hasProgram) {
                reviewLayout = inflateSection(R.layout.home_section_rateus_other)
                if (reviewLayout != null) {
                    val rateTitle = reviewLayout.findViewById<TextView>(R.id.rateTitle)
                    val rateText = reviewLayout.findViewById<TextView>(R.id.rateText)
                    val button = reviewLayout.findViewById<Button>(R.id.rateReviewBtn)
                    button.setOnClickListener(PlansClickListener(this, 1))
                    // The title and text are filled once the session has a user, which may happen
                    // after this call returns.
                    UserSession.getInstance().whenUserAvailable(UserNameCallback(this, rateText, rateTitle, 0))
                }
            } else {
                reviewLayout = inflateSection(R.layout.home_section_rateus)
                if (reviewLayout != null) {
                    val button = reviewLayout.findViewById<Button>(R.id.plansBtn)
                    button.setOnClickListener(PlansClickListener(this, 2))
                    val tText = getString(R.string.rate_us_plans)
                    val text = SpannableString(tText)
                    val linki = getString(R.string.rate_us_plans_link)
                    // The span covers the link inside the full text. For example, with text "See
                    // our plans" and link "plans", ix is 8 and ixe is 13.
                    val ix = tText.indexOf(linki)
                    val ixe = linki.length + ix
                    text.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(
                                R.color.plansLink,
                                NootricApplication.instance.theme
                            )
                        ), ix, ixe, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Only the typeface's style flags go into the span, through StyleSpan. The
                    // font family itself is not applied.
                    val typeface: Typeface? = FontLoader.load(
                        NootricApplication.instance,
                        R.font.ubuntu_medium
                    )
                    if (typeface != null) {
                        text.setSpan(
                            StyleSpan(typeface.style),
                            ix,
                            ixe,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                    reviewLayout.findViewById<TextView>(R.id.titleText).text = text
                }
            }
            if (reviewLayout != null) {
                addSection(reviewLayout, R.id.rateUsContainer)
            }
            // Marks the build complete and clears reload_home, so a reused view is not rebuilt
            // again unless that flag is set anew.
            loaded = true
            AppPrefs.putBoolean("reload_home", false)
        } else {
            // Because && binds tighter than ||, the diet day reloads when no base id is stored
            // (-1), or when the status is neither "future" nor "in_progress". For example, a
            // status of "finished" reloads it.
            if (hasProgram) {
                if (AppPrefs.getInt("current_diet_base_id", -1) == -1
                    || !"future".equals(AppPrefs.getString("current_diet_status", null))
                    && !"in_progress".equals(AppPrefs.getString("current_diet_status", null))
                ) {
                    loadDietDay()
                }
            }
            loadBiometricTabs()
        }
    }
    
    fun clearSection(sectionId: Int) {
        if (canApplyChanges()) {
            val s = rootView!!.findViewById<ViewGroup>(sectionId)
            // The today's-plan container holds a meal pager whose page fragments live in the
            // adapter's manager. They are removed one transaction per page before the views are
            // dropped.
            if (sectionId == R.id.todaysPlanContainer) {
                if (s.childCount > 0) {
                    val pager = s.getChildAt(0).findViewById<ViewPager>(R.id.mealPager)
                    if (pager != null) {
                        if (pager.adapter != null) {
                            Timber.d("RELOAD MY MENU")
                            val adapter = pager.adapter as MealPagerAdapter
                            val pages = adapter.pages
                            for (i in pages.indices) {
                                val fm = adapter.fragmentManager
                                fm.beginTransaction()
                                    .remove((pages[i] as Fragment)).commitNowAllowingStateLoss()
                            }
                            pages.clear()
                            pager.adapter!!.notifyDataSetChanged()
                            pager.adapter = null
                        }
                    }
                }
            }
            s.removeAllViews()
            if (sectionId == R.id.todaysPlanContainer) {
                // After emptying, the today's-plan container gets back its fixed height from
                // mealplan_container_height, so it keeps its space while the new day loads.
                val lp = s.layoutParams as LinearLayout.LayoutParams
                lp.height = resources.getDimensionPixelSize(R.dimen.mealplan_container_height)
                s.setLayoutParams(lp)
            }
            s.requestLayout()
        }
    }
    
    fun addSection(section: View, sectionId: Int) {
        if (canApplyChanges()) {
            if (canApplyChanges()) {
                val s = rootView!!.findViewById<ViewGroup>(sectionId)
                // The container is made visible because hideSection may have set it to GONE
                // before.
                s.visibility = View.VISIBLE
            }
            val s = rootView!!.findViewById<ViewGroup>(sectionId)
            s.addView(section)
            s.invalidate()
            rootView!!.invalidate()
        }
    }
    
    fun inflateSection(layoutId: Int): View? {
        if (canApplyChanges()) {
            // Inflated without a parent, so the section takes no layout params from a container
            // until addSection adds it. The white background is set on every section.
            val section = layoutInflater.inflate(layoutId, null, false)
            section.setBackgroundColor(Color.WHITE)
            return section
        }
        return null
    
    }

    
    /**
     * Returns false when changes cannot be applied. Otherwise it compares the view's window
     * position with the window height and the height taken by the bars.
     */
    fun isInTriggerZone(theView: View, forPagers: Boolean): Boolean {
        if (canApplyChanges()) {
            val location = IntArray(2)
            theView.getLocationInWindow(location)
            val top = location[1].toFloat()
            val bottom = theView.height + top
            val windowSize: Point = DisplayUtils.getWindowSize(activity)
            val toolbarHeight = resources.getDimensionPixelSize(R.dimen.toolbar_height)
            val navHeight = (resources.getDimensionPixelSize(R.dimen.bottom_nav_height) + toolbarHeight).toFloat()
            // navY adds 10dp to the toolbar and bottom navigation heights. For example, 150 + 150
            // + 30 px gives 330, so in an 1800 px window the bottom must be under 1470.
            val navY = (DisplayUtils.dpToPx(10f) + navHeight).toInt()
            if (forPagers) {
                // top must be in the lower third and the bottom above the navigation
                val windowHeight = windowSize.y.toFloat()
                // With an 1800 px window, the top must be below 1200 px for pagers. For other
                // views the next branch lowers that limit to 900 px.
                if (!(top > windowHeight - windowHeight / 3f) || !(windowHeight > bottom + navY)) return false
            } else {
                // top must be in the lower half and the bottom above the navigation
                val windowHeight = windowSize.y.toFloat()
                if (!(top > windowHeight - windowHeight / 2f) || !(windowHeight > bottom + navY)) return false
            }
            return true
        }
        return false
    
    }
    
    /**
     * Runs the callback right away when theView is in the trigger zone and scrolling has settled,
     * otherwise hands it to the scroll-stopped listener.
     */
    fun whenScrollStopped(
        theView: View,
        inBottomBound: Boolean,
        callback: DoneCallback,
    ) {
        // The callback runs immediately only when both conditions hold. Otherwise the handler
        // below re-checks the zone through tryApplyChanges once scrolling stops.
        if (isInTriggerZone(theView, inBottomBound) && scrollSettled) {
            callback.done()
            return
        }
        // The handler carries the view, the zone mode and the callback for the check after
        // scrolling stops.
        scrollView!!.setOnScrollStoppedListener(ScrollStoppedHandler(this, theView, inBottomBound, callback))
    }
    
    companion object {
        @JvmStatic
        fun logMealPlanEvent(exp: String, myDietDay: APIResponses.MyDietDay?, err: String?) {
            // The event name is "Meal Plan " followed by exp. Each property is added only when its
            // value exists.
            val e = "Meal Plan $exp"
            val p: MutableMap<String, Any?> = HashMap()
            if (myDietDay != null) {
                if (myDietDay.base_diet_id != null) p["Base Diet Id"] = myDietDay.base_diet_id
                p["Week Number"] = myDietDay.week_number
                // Custom is true only when custom equals 1. A null or any other value gives false.
                p["Custom"] = myDietDay.custom != null && myDietDay.custom == 1
                if (myDietDay.day != null) {
                    p["Diet Day"] = myDietDay.day.day_number
                    p["Date"] = myDietDay.day.day_date
                }
            }
            if (err != null) p["Error"] = err
            Analytics.track(e, p)
        }
        
        
        /**
         * Shows the "My Activity" spotlight on theView when there are week points
         * and the "My Menu" tutorial has been shown.
         */
        @JvmStatic
        fun showMyMenuTip(
            pointsFragment: HomeFragment,
            theView: View,
            thePager: ViewPager?,
        ) {
            // Needs a positive week_points value stored in preferences as well as the check on "My
            // Menu". With neither, nothing is shown.
            if (AppPrefs.getInt("week_points", 0) > 0 && d_2.P("My Menu")) {
                // The timer is handed to the spotlight listener together with the pager.
                val timer = Timer()
                val spotlightTargetObjects = ArrayList<SpotlightTarget>()
                val locationInWindow = IntArray(2)
                theView.getLocationInWindow(locationInWindow)
                val navHeightPx = pointsFragment.resources.getDimensionPixelSize(R.dimen.bottom_nav_height)
                
                //create overlay
                val tutorialScreen = pointsFragment.layoutInflater.inflate(
                    R.layout.weight_skip_tip, null
                )
                
                //position box
                val weightTip = tutorialScreen.findViewById<View>(R.id.weightTip)
                val lp = weightTip.layoutParams as RelativeLayout.LayoutParams
                // The tip box sits above the view by the view's top y plus the bottom navigation
                // height. For example, 1200 + 150 gives a bottom margin of 1350 px.
                lp.bottomMargin = locationInWindow[1] + navHeightPx
                weightTip.layoutParams = lp
                
                // The target uses the view's window position and measured size, so a view that has
                // not been measured yet gives a zero-sized target.
                spotlightTargetObjects.add(
                    d_2.c(
                        "My Activity",
                        pointsFragment.requireActivity(),
                        locationInWindow[0],
                        locationInWindow[1],
                        theView.measuredWidth,
                        theView.measuredHeight,
                        tutorialScreen,
                        1f,
                        1f,
                        10f,
                        SpotlightListener(pointsFragment, timer, thePager, 3)
                    )
                )
                d_2.d(pointsFragment.requireActivity(), spotlightTargetObjects)
                d_2.I("My Activity")
            }
        }
        
        @JvmStatic
        fun hideSection(home: HomeFragment, sectionId: Int) {
            // Hides the container, leaving its children in place. The next addSection into it
            // makes it visible again.
            if (home.canApplyChanges()) {
                val s = home.rootView!!.findViewById<ViewGroup>(sectionId)
                s.visibility = View.GONE
            }
        }
    }
}
