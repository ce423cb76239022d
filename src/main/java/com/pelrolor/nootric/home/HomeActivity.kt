/*
 * Runs the app's main tabbed screen: a pager of five fragment pages with swiping turned off, tied
 * to a TabLayout through HomeTabs, while FragmentNavigator handles back navigation inside a page.
 * onCreate checks login, builds the pager and tabs, routes the launching notification or deep
 * link, sets analytics properties, asks for notification permission and registers a tab listener
 * and a purchase observer. onResume rechecks the subscription, the profile and the data-sharing
 * conditions, then reloads the current page when preference flags ask for it. Results of started
 * activities and permission requests are routed by request code to callbacks held in shared
 * objects. Intent extras also serve as one-shot flags, cleared once consumed so a recreated or
 * resumed activity does not act on them again.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.pelrolor.nootric.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import app.navigation.FragmentNavigator
import app.navigation.HomeTabs
import app.recipes.ui.RecipeFragment
import app.meal.ToolbarBaseActivity
import app.shoplist.ShopListPage
import community.CommunityHomeFragment
import community.StartupTasks
import app.diet.DietCache
import app.diet.DietManager
import app.diet.UserSession
import callbacks.ConditionsRunnable
import com.a2t.a2tlib.content.ProgressDialogFactory
import com.a2t.a2tlib.tools.ContentUtils
import com.a2t.a2tlib.tools.DoneCallback
import com.a2t.a2tlib.tools.StringUtils
import com.a2t.a2tlib.views.SwipeViewPager
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.R
import com.pelrolor.nootric.SubscriptionActivity
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.api.model.User
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import actions.PageChangeListener
import actions.PermissionResultCallback
import actions.HomeResultCallback
import actions.HomeFragmentHost
import actions.MultiResultCallback
import actions.LogoutCallback
import actions.HomePagerAdapter
import actions.HomeStatusCallback
import actions.CallbackRouter
import actions.GroupPrivacyCallback
import actions.ApiResultCallback
import toolbar.FullscreenController
import snackbar.SnackbarFactory
import gaming.GamingFragment
import org.json.JSONException
import org.json.JSONObject
import tracking.InstallTracker
import timber.log.Timber
import branch.BranchSessionHelper
import analytics.Analytics
import spotlight.SpotlightBuilder
import compat.ActivityCompatDrawable as CompatUtils
import config.CountryRepository
import androidx.lifecycle.ViewModelProvider
import app.billing.PurchaseViewModel
import points.PointsStore
import prefs.Prefs as AppPrefs
import unnamed.AppUtils
import java.lang.ref.WeakReference
import java.util.Date
import java.util.Locale
import tracking.ActivityTracker

class HomeActivity : ToolbarBaseActivity() {
    /**
     * Null until onCreate builds it; onCreate removes any earlier adapter's fragments before it
     * assigns a new one.
     */
    var pagerAdapter: HomePagerAdapter? = null
    @JvmField
    var pendingCheck = false
    @JvmField
    var pendingRedirect = false
    @JvmField
    var useNewHome: Boolean = true
    @JvmField
    var conditionsDialogShown = false
    /**
     * Used only to check for a signed-in user before the Crashlytics user id is set.
     */
    val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Started as the last step of onCreate, after the pager, listeners and observers exist.
     */
    val startupTasks: StartupTasks = StartupTasks()

    /**
     * Assigned in onCreate before any use; onBackPressed reads it with !!, so back handling
     * assumes onCreate has set it.
     */
    @JvmField
    var viewPager: SwipeViewPager? = null
    @JvmField
    var tabLayout: TabLayout? = null
    @JvmField
    var dataSource: SnackbarFactory? = null
    @JvmField
    val host: HomeActivity = this

    /**
     * Five entries, the same count as the pages onCreate adds to the adapter.
     */
    @JvmField
    val tabTitleIds: IntArray = intArrayOf(
        2131886415,
        2131886754,
        2131886416,
        2131886417,
        2131886424
    )
    /**
     * Posting with zero delay runs the runnable on a later pass of the message queue, after the
     * current lifecycle call returns. With no URI, the session is asked whether a deep link is
     * still pending.
     */
    fun handleIntentUri() {
        val data = intent.data
        if (data != null) {
            Handler().postDelayed(ConditionsRunnable(12, this, data), 0)
        } else {
            UserSession.instance.checkPendingDeepLink(HomeResultCallback(this, 0))
        }
    }
    /**
     * Decides whether onResume must refetch the user.
     */
    fun shouldCheckProfile(): Boolean {
        val c = NootricApplication.instance

        val defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(c)
        // A missing timestamp reads as 0, so a user with no recorded update always counts as idle.
        val profileUpdateTimestamp = defaultSharedPrefs.getLong("profile_update_timestamp", 0L)
        // The threshold is 3,600,000 ms. For example, an update 30 minutes ago gives 1,800,000,
        // which is below it, so idleTooLong is false.
        var idleTooLong = System.currentTimeMillis() - profileUpdateTimestamp >= 60 * 60 * 1000

        val alreadyChecked = AppPrefs.getBoolean("checked_profile", false)
        val checkingProfileExtra = this.getIntent().getBooleanExtra("needsProfileChecking", false)
        val notificationExtra = this.getIntent().getBooleanExtra("to_notification", false)

        // True when the profile was never checked, when the last update is an hour old or more, or
        // when either intent extra asks for it. For example, checked_profile true, an update 30
        // minutes ago and no extras yields false.
        return (!alreadyChecked || idleTooLong) || checkingProfileExtra || notificationExtra
    }
    /**
     * Prefers the decor view's action bar container when one exists; otherwise it falls back to
     * the fullscreen controller.
     */
    fun setActionBarVisible(actionBarVisible: Boolean) {
        val window = this.getWindow()
        val rootView = window.getDecorView()

        // getIdentifier returns 0 when no such id exists, which skips straight to the controller
        // path.
        val actionBarContainerId: Int = resources.getIdentifier("action_bar_container", "id", getPackageName())

        if (actionBarContainerId != 0) {
            val actionBarContainer: View? = rootView.findViewById<View>(actionBarContainerId)
            if (actionBarContainer != null) {
                val visibility = if (actionBarVisible) View.VISIBLE else View.GONE
                actionBarContainer.setVisibility(visibility)
                // Returning here leaves the controller untouched whenever the container view was
                // found.
                return
            }
        }

        val fc: FullscreenController? = getFullscreenController()

        if (fc != null) {
            if (actionBarVisible) {
                // Updates only on a real change of state, so repeated calls with the same value do
                // not trigger updateVisibility again.
                if (fc.hidden) {
                    fc.hidden = false
                    fc.updateVisibility(false)
                }
            } else {
                if (!fc.hidden) {
                    fc.hidden = true
                    fc.updateVisibility(false)
                }
            }
        }
    }

    fun setActionBarDisplayed(actionBarDisplayed: Boolean) {
        // Any failure from the controller is logged and swallowed, so toggling the up button never
        // interrupts the caller.
        try {
            val fc: FullscreenController? = getFullscreenController()
            if (fc != null) fc.setDisplayHomeAsUpEnabled(actionBarDisplayed)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super@HomeActivity.onActivityResult(requestCode, resultCode, intent)
        if (intent != null) Timber.d("data action ${intent.action} data data${intent.data}")

        // Request codes 3 and 1 share the image path: a result returns the bitmap through
        // MultiResultCallback, which also receives the loading dialog.
        if ((requestCode == 3) || (requestCode == 1)) {
            if (resultCode == Activity.RESULT_OK) {
                val loadingBar = ProgressDialogFactory.createIndeterminated(this, 2131886361, 0, true, false)
                ContentUtils.getBitmap(applicationContext, intent, "filename.jpg", 350, 350, 40, MultiResultCallback(0, this, loadingBar))
            } else {
                // A cancelled pick reports a "CancelError" to whatever callback InstallTracker is
                // holding, if any.
                InstallTracker.pendingCallback?.error(null, Throwable("CancelError"))
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Timber.i("Treatment result ok")
            HomeTabs.instance.resetToFirstTab()
            FragmentNavigator.requestHomeAndRecipeReload()
            FragmentNavigator.instance.host?.popAllFragments(null)
        } else if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                // Assumes a RESULT_OK for code 9 always comes with a returned intent; the comment
                // extra may be null.
                val comment = intent!!.getStringExtra("comment")
                com.bumptech.glide.SharedState.k?.done(comment)
            } else {
                com.bumptech.glide.SharedState.k?.error(null, Throwable())
            }
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The extras default to -1 when absent, and those values are passed unchanged to
            // DietManager.changeDiet.
            val isCustom = intent!!.getBooleanExtra("custom", false)
            val regionId = intent.getIntExtra("base_diet_id", -1)
            val page = intent.getIntExtra("week_number", -1)
            DietManager.changeDiet(isCustom, regionId, page, Date(), false, "Diet is outdated and a popup was shown telling the user to start a new diet", DietManager.defaultOptions(), LogoutCallback(0))
        }
    }

    override fun onBackPressed() {
        // While a tutorial spotlight is on screen (the flag is set), back only closes it and
        // clears the flag, so the next press navigates normally.
        if (com.bumptech.glide.d_2.a_3) {
            val spotlight = SpotlightBuilder()
            spotlight.duration = 1000L
            spotlight.maskColor = SpotlightBuilder.DEFAULT_MASK_COLOR
            spotlight.interpolator = SpotlightBuilder.DEFAULT_INTERPOLATOR
            spotlight.closeOnTouchOutside = true
            SpotlightBuilder.contextRef = WeakReference(this)
            spotlight.finish()
            com.bumptech.glide.d_2.a_3 = false
            return
        }

        // Order of handling: the navigator host first gets the chance to go up inside its own
        // stack, then the pager returns to the first tab, and only on the first tab does the
        // activity's default back run.
        var handled = false
        val navigator = FragmentNavigator.instance.host

        if (navigator != null) {
            handled = navigator.navigateUp()
        }

        if (!handled){
            val currentItem = viewPager!!.currentItem
            val tabs = HomeTabs.instance
            if (currentItem != 0) {
                HomeTabs.instance.resetToFirstTab()
            }
            else{
                super.onBackPressed()
            }
        }
    }

    /**
     * Created at construction and reused, so onCreate can remove and re-add the same instance
     * without registering it twice.
     */
    val pageChangeListener: PageChangeListener = PageChangeListener(this, 0)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super@HomeActivity.onCreate(savedInstanceState)
        this.setContentView(2131492901)
        // Sets the preference value checkLogin to true at the start of every creation.
        AppPrefs.putBoolean("checkLogin", true)
        // Check if user is redirected from register process.
        val fromRegister: Boolean = intent.getBooleanExtra("from_register", false)
        if (fromRegister) {
            // Cleared in the intent so a recreated activity does not treat the user as freshly
            // registered a second time.
            intent.putExtra("from_register", false)
            if (!UserSession.isPremium()) {
                // onResume reads this flag and opens SubscriptionActivity while the user is not
                // premium and has no external login.
                AppPrefs.putBoolean("user_has_to_select_plan", true)
            }
        }
        Timber.d("¬¬¬¬¬¬¬ HOMEACTIVITY CREATED")
        setupToolbar()
        APIHelper.getInstance().setGlobalContext(this)
        this.viewPager = findViewById<SwipeViewPager?>(R.id.viewPager)

        val loggedIn = intent.getBooleanExtra("logged_in", false)

        // return@run leaves only this block: a logged-out user skips the pager setup, but the code
        // after the block still runs.
        run {
            if (!loggedIn) {
                if (!UserSession.isLoggedIn()) {
                    // Only when neither the extra nor the session reports a login, the entry point
                    // is opened and the launching URI is still handled.
                    NootricApplication.openEntryPoint(this)
                    handleIntentUri()
                    return@run
                }
            }
            if (isFinishing || isDestroyed) return@run
            val viewPager = this.viewPager
            val pagerAdapter = this.pagerAdapter
            // Removes every fragment held by a previous adapter in one transaction, allowing state
            // loss, and detaches the adapter before a new one is built.
            if (pagerAdapter != null && viewPager != null) {
                val manager = pagerAdapter.fragmentManager
                val transaction = AppUtils.beginTransaction(manager, manager)
                for (fragment in pagerAdapter.fragments) {
                    transaction.remove(fragment as Fragment)
                }
                pagerAdapter.fragments.clear()
                transaction.commitAllowingStateLoss()
                viewPager.adapter = null
            }
            HomePagerAdapter(this, this.supportFragmentManager).also {
                this.pagerAdapter = it
                // Set up the ViewPager with the sections adapter.
                if (useNewHome) {
                    val homeFragment = HomeFragmentHost().apply {
                        arguments = Bundle()
                    }
                    // The previous navigator host is told it is covered before the new home
                    // fragment replaces it as host.
                    FragmentNavigator.instance.host?.onCovered()
                    FragmentNavigator.instance.host = homeFragment
                    it.addFragment(homeFragment)
                    val recipeFragment = RecipeFragment().apply {
                        arguments = Bundle()
                    }
                    it.addFragment(recipeFragment)
                } else {
                    // Plain fragments fill the first two slots, so the later pages keep their
                    // positions when the new home is off.
                    it.addFragment(Fragment())
                    it.addFragment(Fragment())
                }

                val shopListPage = ShopListPage().apply {
                    arguments = Bundle()
                }
                it.addFragment(shopListPage)
                val communityHomeFragment: Fragment = CommunityHomeFragment()
                it.addFragment(communityHomeFragment)
                val gamificationFragment = GamingFragment().apply {
                    arguments = Bundle()
                }
                it.addFragment(gamificationFragment)
                // A limit of 4 on each side keeps all five pages alive: from page 0, pages 1
                // through 4 all fall within range.
                viewPager!!.offscreenPageLimit = 4
                viewPager.adapter = it
                this.setActionBarVisible(false)
                // Removing first guarantees a single registration even if this setup runs again.
                viewPager.removeOnPageChangeListener(this.pageChangeListener)
                viewPager.addOnPageChangeListener(this.pageChangeListener)
            }

            // Swiping is disabled, so pages change only through the tabs or through code.
            this.viewPager?.setSwipePagingEnabled(false)
            this.tabLayout = findViewById(R.id.tab_layout)

            var tabLayout = this.tabLayout!!
            HomeTabs.instance.pager = this.viewPager
            tabLayout.setupWithViewPager(this.viewPager)
            val color = CompatUtils.getColor(this, 2131034267)
            tabLayout.setSelectedTabIndicatorColor(color)
            if (!useNewHome) {
                // Without the new home, the pager starts on the profile tab instead of running
                // HomeTabs.setup.
                this.viewPager!!.setCurrentItem(HomeTabs.TAB_PROFILE)
            } else {
                HomeTabs.instance.setup(0, host, this.viewPager!!, tabLayout)
            }

            Handler(Looper.getMainLooper()).post(androidx.lifecycle.UiActionRunnable(this, 5))


            val to_notification = intent.getBooleanExtra("to_notification", false)
            // A notification launch opens the notification from the intent extras, and the
            // deep-link check is skipped in that case.
            if (to_notification) {
                val bundle = intent.extras
                if (bundle != null) NootricApplication.openNotification(this, bundle)
            } else {
                handleIntentUri()
            }

            val localCountry = UserSession.getCountry2()
            if (localCountry != null) {
                val countryOptional = CountryRepository.getInstance().isSupported(localCountry)
                // A supported code goes to both properties in upper case. An unsupported code sets
                // app_country to the default country but still records the stored code as country.
                if (countryOptional) {
                    Analytics.setProperty("app_country", localCountry.toUpperCase(), true, true)
                    Analytics.setProperty("country", localCountry.toUpperCase(), true, true)
                } else {
                    val defaultCountry = CountryRepository.getInstance().getDefaultCountry().code.toUpperCase()
                    Timber.e("Invalid stored country code %s, using default one %s", localCountry, defaultCountry)
                    Analytics.setProperty("app_country", defaultCountry, true, true)
                    Analytics.setProperty("country", localCountry.toUpperCase(), true, true)
                }
            } else {
                Timber.e(Throwable("Country Was Null DetectedLanguage " + com.bumptech.glide.CountryDetector.f + " DetectedLocationnull DetectedRegion" + com.bumptech.glide.CountryDetector.e + " FinalCountry" + com.bumptech.glide.CountryDetector.g))
            }
            Analytics.setProperty("region", Locale.getDefault().country, false, true)

            Analytics.setProperty("language", Locale.getDefault().language, false, true)
            // The version check result is delivered through HomeResultCallback kind 2.
            APIHelper.getInstance().getVersion(HomeResultCallback(this, 2))

            val currentUser = firebaseAuth.currentUser
            if (currentUser != null) {
                // The Crashlytics id comes from UserSession, not from the Firebase user; the
                // Firebase user only gates the call.
                FirebaseCrashlytics.getInstance().setUserId(UserSession.getUserId().toString())
            }
        }

        // Runs whether or not the login block returned early.
        val showStudyFormFromNotification = intent.getBooleanExtra("study", false)
        if (showStudyFormFromNotification) {
            NootricApplication.openWebView(this, "nootric://webview/webview/nutritional_study/redirect_to_form")
        }

        if (android.os.Build.VERSION.SDK_INT >= 33) {
            if (CompatUtils.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                // The request is launched only on API 33 or later, only while permission is
                // missing, and only when the system says no rationale should be shown.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        com.bumptech.glide.d_2.i(JSONObject(), true)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        HomeTabs.instance.activity = this
        AppPrefs.putBoolean("reload_home", false)
        APIHelper.getInstance().getGamingOperations(ApiResultCallback(0))
        val statusCallback = HomeStatusCallback(this)
        // Kept in a field so onDestroy can remove exactly this instance from the HomeTabs
        // listeners.
        homeStatusCallback = statusCallback

        // Guards against adding a listener that HomeTabs already holds.
        if (!HomeTabs.instance.listeners.contains(statusCallback)) {
            HomeTabs.instance.listeners.add(statusCallback)
        }

        // Builds the key in the same format as ViewModelProvider's default key, so any lookup by
        // class alone gets the same PurchaseViewModel instance.
        val viewModelProvider = ViewModelProvider(this.viewModelStore, this.defaultViewModelProviderFactory, this.defaultViewModelCreationExtras)
        val viewModelClass = PurchaseViewModel::class
        val className = viewModelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        (viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, viewModelClass.java) as PurchaseViewModel).billingManager.purchaseState.observe(this, CallbackRouter(this, 0))
        Timber.d("onCreate  Finish")
        startupTasks.start()
    }

    /**
     * Initialized at construction, which meets the rule that activity result launchers are
     * registered before the activity is started.
     */
    val permissionLauncher =
        this.registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultCallback(0))

    private var homeStatusCallback: HomeStatusCallback? = null

    override fun onDestroy() {
        Timber.i("onDestroy")
        val session = Analytics.session
        session?.flush()

        // Marks the intent as no longer launched; onResume sets the extra back to true.
        intent.putExtra("launched", false)
        homeStatusCallback?.let { HomeTabs.instance.listeners.remove(it) }
        homeStatusCallback = null
        super.onDestroy()
    }

    public override fun onNewIntent(intent: Intent?) {
        super@HomeActivity.onNewIntent(intent)
        // Replacing the stored intent lets handleIntentUri and later extra reads see the new data.
        setIntent(intent)
        handleIntentUri()
    }

    public override fun onPause() {
        super.onPause()
        Timber.i("onPause")
        // The cookie is stored every time the screen leaves the foreground.
        APIHelper.getInstance().storeCookie()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super@HomeActivity.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // An empty grant array, as on a cancelled request, is ignored; only a granted first
            // permission completes DietCache's callback.
            1 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DietCache.permissionCallback?.done()
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        Timber.i("onResume")
        val tracker = (application as NootricApplication).activityTracker
        // Equal started and created counts from the tracker mark this as the first activity; that
        // result later decides whether tab 0 is refreshed again.
        val isFirstActivity: Boolean = tracker.startedCount == tracker.createdCount

        useNewHome = CountryRepository.usesNewHome(this)
        try {
            if (!isFinishing && !isDestroyed) {
                PointsStore.resetDailyPointsIfNeeded()
                // Named isExpired, but it is true for any non-premium user without an external
                // login. The plan flag is not cleared here, so the subscription screen opens on
                // every resume while both conditions hold.
                val isExpired = (!UserSession.isPremium() && !AppPrefs.getBoolean("external_login_done", false))
                val userHasToSelectPlan = AppPrefs.getBoolean("user_has_to_select_plan", false)
                if (isExpired && userHasToSelectPlan) {
                    startActivity(Intent(this, SubscriptionActivity::class.java))
                }

                Timber.d("JPS_OFFLINE CHECK")


                HomeTabs.instance.refreshBanner()

                run {
                    var user: User?
                    if (shouldCheckProfile()) {
                        Timber.i("profile checking")
                        UserSession.instance.fetchUser(HomeResultCallback(this, 1))
                        // Cleared so the extra no longer forces a check on the next resume.
                        intent.putExtra("needsProfileChecking", false)
                    } else if (UserSession.instance.user.also { user = it } != null) {
                        val groupDataExchange = (user as User).group_data_exchange
                        val conditionsAccepted: Int? = (user as User).conditions_accepted
                        // The conditions text is requested when group_data_exchange is 1 or 2,
                        // conditions_accepted is null and no dialog has been shown. For example,
                        // group 1 with nothing accepted triggers it, while group 2 with an
                        // accepted value of 1 does not.
                        if (groupDataExchange != null && !conditionsDialogShown &&
                                ((groupDataExchange == 1 && conditionsAccepted == null) || (groupDataExchange == 2 && conditionsAccepted == null))
                        ) {
                            APIHelper.getInstance().getConditionsText(user!!.user_id, GroupPrivacyCallback(this, user!!))
                        }
                    }
                }

                invalidateOptionsMenu()
                // Setup runs again with the pager's current page so the tabs match after a return
                // from another screen.
                if (viewPager != null) HomeTabs.instance.setup(viewPager!!.currentItem, host, viewPager!!, tabLayout)

                intent.putExtra("launched", true)

                // -------------- MANAGE FRAGMENTS --------
                if (useNewHome) {
                    FragmentNavigator.instance.refreshCurrentFragment()
                    // Each reload flag is cleared before the reload and acts only on its own tab,
                    // so a flag set while another tab is showing waits for a later resume.
                    if (AppPrefs.getBoolean("reload_home", false) && HomeTabs.instance.getCurrentTabIndex() == 0) {
                        AppPrefs.putBoolean("reload_home", false)
                        FragmentNavigator.instance.reloadCurrentFragment()
                    }
                    if (AppPrefs.getBoolean("reload_recipe", false) && HomeTabs.instance.getCurrentTabIndex() == HomeTabs.TAB_RECIPES) {
                        AppPrefs.putBoolean("reload_recipe", false)
                        FragmentNavigator.instance.reloadCurrentFragment()
                    }
                    if (HomeTabs.instance.getCurrentTabIndex() == 0 && isFirstActivity) {
                        FragmentNavigator.instance.refreshCurrentFragment()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures inside the block are logged, and the resume continues with the pending
            // point listeners and token registration.
            Timber.e(e)
        }

        val pointsStore: PointsStore = PointsStore.instance
        // Every pending points listener is completed on each resume, even after an exception in
        // the block above.
        for (listener in pointsStore.pendingListeners) {
            val callable: DoneCallback = listener as DoneCallback
            callable.done()
        }

        val sharedToken = AppPrefs.getString("gcm_token", null)
        if (StringUtils.isNotEmpty(sharedToken)) {
            // The stored token is written back, and it is sent to the API only for a logged-in
            // user.
            AppPrefs.putString("gcm_token", sharedToken, false)
            if (UserSession.isLoggedIn()) {
                APIHelper.getInstance().registerPushToken(UserSession.getUserId(), sharedToken, LogoutCallback(4))
            }
        }
        // Stores this activity in HomeTabs again at the end of each resume.
        HomeTabs.instance.activity = this
    }

    public override fun onStart() {
        super.onStart()
        com.bumptech.glide.d_2.j(intent.data, this)

        val session = Analytics.session
        // Stays empty when there is no analytics session, which skips the metadata update.
        var mixpanel_distinct_id: String? = ""
        if (session != null) {
            mixpanel_distinct_id= session.identity.getDistinctId()
        }
        if (StringUtils.isNotEmpty(mixpanel_distinct_id)) {
            val branchSessionHelper = BranchSessionHelper.getInstance()
            // Copies the analytics distinct id into the Branch session metadata under the
            // $mixpanel_distinct_id key. A JSON failure from put is swallowed.
            val sessionParams: JSONObject = branchSessionHelper.settings.metadata as JSONObject
            if (sessionParams.has("\$mixpanel_distinct_id") && mixpanel_distinct_id == null) {
                sessionParams.remove("\$mixpanel_distinct_id")
            }
            try {
                sessionParams.put("\$mixpanel_distinct_id", mixpanel_distinct_id)
            } catch (e: JSONException) {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        Timber.i("onStop")
    }

    companion object {
        /**
         * DEFAULT_VALUE below takes its value from this constant.
         */
        const val DEFAULT_INDEX: Int = 0

        /** The screen's default constant, as the dialog listeners read it (ConfigDialogClickListener 1). */
        const val DEFAULT_VALUE: Int = DEFAULT_INDEX

        /** Read by HomeResultCallback's profile checks, which do not use it further. */
        @JvmField
        var launchCount: Int = 0

        /** Read by the purchase error dialog (SharedCallback kind 11). */
        @JvmField
        var initFlag: Boolean = false
    }
}

/** The tracker's counts; NootricApplication sets the tracker in onCreate, before any activity. */
private val ActivityTracker?.startedCount: Int get() = this!!.started

/**
 * Paired with startedCount in onResume; both dereference the tracker with !!.
 */
private val ActivityTracker?.createdCount: Int get() = this!!.created
