/*
 * Sets up process-wide state when the app starts, and holds static helpers that route links and
 * record screen views. onCreate picks the country, starts analytics and the Branch session, counts
 * the app open and tags Firebase with the user id. The companion keeps the application instance,
 * its context and a login LiveData. It also turns URLs into screens: handleUrl sends
 * nootric-scheme links to handleDeepLink, the app's own web pages to SimpleWebViewActivity, and
 * anything else to an outside viewer. handleDeepLink picks a screen by the link's host.
 * trackScreenView logs each screen to Firebase and, for premium users or when asked, to Analytics.
 */
package com.pelrolor.nootric

import prefs.Prefs

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log

import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner

import actions.DelayedAction

import app.meal.AppOpenAnalyticsObserver
import app.navigation.FragmentNavigator
import app.navigation.HomeTabs
import app.recipes.ui.ActivityHolder

import branch.BranchLogger
import branch.BranchSessionHelper
import branch.BranchSetup
import branch.LogLevel

import chat.ChatSessionHelper

import com.a2t.a2tlib.tools.StringUtils
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.surveys.SurveyActivity
import com.pelrolor.nootric.tools.logs.CrashlyticsTree
import com.pelrolor.nootric.userdb.UserDatabase
import com.bumptech.glide.CountryDetector
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import config.AppConfig
import config.CountryRepository

import ui.AuthCallback

import java.net.MalformedURLException

import org.json.JSONException
import org.json.JSONObject

import receivers.LifecycleReceiver

import app.diet.DeferredTask
import app.diet.FirebaseSession
import app.diet.UserSession

import timber.log.Timber

import tracking.ActivityTracker
import analytics.Analytics

/**
 * Registers itself for activity lifecycle callbacks in onCreate; of those callbacks, only
 * onActivityResumed does any work.
 */
class NootricApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate to the same ActivityTracker that is registered for lifecycle callbacks; it
     * is null before that.
     */
    var activityTracker: ActivityTracker? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)

        // instance and appContext are lateinit, so any code that reads them before this point
        // throws.
        instance = this
        appContext = this

        analytics = FirebaseAnalytics.getInstance(this)
        // Starts the login LiveData at false; loginState is the same object, so observers of
        // either one see this value.
        loggedInState.setValue(false)

        Timber.plant(CrashlyticsTree())

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppOpenAnalyticsObserver())

        registerReceiver(LifecycleReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        val config = AppConfig.getInstance()
        // The country comes from three sources in turn: the detector, then CountryRepository when
        // the detector gives an empty value, then a saved international_country, which overrides
        // both. Example: the detector gives empty, the repository gives ES and nothing is saved,
        // so ES is used and stored. On a later start the detector gives FR, but the saved ES still
        // wins.
        config.country = CountryDetector.J()
        if(StringUtils.isEmpty(config.country)) {
            config.country = CountryRepository.getInstance().getCountry().code
        }
        val international_country = Prefs.getString("international_country", null)
        if(StringUtils.isEmpty(international_country)) {
            // A first run saves the chosen country, so later starts keep it whatever the detector
            // says.
            Prefs.putString("international_country", config.country, false)
        }else{
            config.country = international_country
        }

        // DeferredTask for the user session is queued on the database executor, so it runs off the
        // main thread.
        UserDatabase.executor.execute(DeferredTask(UserSession.instance, 0))
        UserSession.initCountry(this)

        Analytics.initialize(this)

        // Branch SDK logging and session setup
        val logLevel = LogLevel.VERBOSE
        BranchLogger.level = logLevel
        BranchLogger.enabled = true
        val startupMessage = BranchSessionHelper.startupMessage
        if (startupMessage.length > 0) {
            Log.i("BranchSDK", startupMessage)
        }
        // Locking on the helper class makes the null check and the creation of
        // BranchSessionHelper.instance happen once, even if two threads get here at the same time;
        // later passes see a non-null instance and skip the setup.
        synchronized(BranchSessionHelper::class.java) {
            if (BranchSessionHelper.instance == null) {
                if (BranchSetup.isDebugEnabled(this)) {
                    BranchLogger.level = logLevel
                    BranchLogger.enabled = true
                    if (startupMessage.length > 0) {
                        Log.i("BranchSDK", startupMessage)
                    }
                }
                // Settings are applied from the config, the manifest, the resources and the
                // metadata, then the test-mode flag is set, and only after that is the instance
                // created with the key and attached to this application.
                BranchSessionHelper.configure(BranchSetup.readConfig(this))
                BranchSetup.applyManifestSettings(this)
                BranchSetup.applyResourceSettings(this)
                BranchSetup.applyMetadataSettings(this)
                BranchSetup.testMode = BranchSetup.isTestMode(this)
                BranchSessionHelper.instance = BranchSessionHelper.createInstance(this, BranchSetup.readKey(this))
                BranchSetup.attach(BranchSessionHelper.instance, this)
            }
        }

        if (Analytics.client != null) {
            if (StringUtils.isNotEmpty(null)) {
                Analytics.identify(null)
            } else {
                // Only user ids above -1 are sent to identify; the people counter app_opens goes
                // up by one whether or not an id was sent.
                val userId = UserSession.getUserId()
                if (userId > -1) {
                    Analytics.identify(userId.toString())
                }
            }
            Analytics.client!!.people.increment("app_opens", 1)
        }

        // The open is counted three ways: an Analytics $app_open event, a Firebase app_open event
        // and a local app_opens pref.
        Analytics.track(null, "\$app_open")

        FirebaseAnalytics.getInstance(instance!!).logEvent("app_open", null)
        // Prefs.putInt takes the value first and the key second here; the stored count is the old
        // count plus one, starting from 0.
        Prefs.putInt(
            Prefs.getInt("app_opens", 0) + 1,
            "app_opens"
        )

        APIHelper.getInstance().loadCookie()

        // The tracker is created, stored in activityTracker and registered in one expression, so
        // the field and the registered callback are the same object.
        registerActivityLifecycleCallbacks(ActivityTracker().also { activityTracker = it })

        val user_id = UserSession.getUserId()
        // Firebase Analytics and Crashlytics get the user id as a string only when the stored id
        // is not -1.
        if (user_id != -1){
            analytics?.setUserId(user_id.toString() + "")
            FirebaseCrashlytics.getInstance().setUserId(user_id.toString() + "")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}


    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    /**
     * Each time any activity comes to the foreground, the Firebase session listener is started,
     * the login is checked and all of the app's shown notifications are cleared.
     */
    override fun onActivityResumed(activity: Activity) {
       FirebaseSession.startListening()
       FirebaseSession.checkFirebaseLogin()
        val notificationManager: NotificationManager? =
            getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
    }

    override fun onTerminate() {
        // The Firebase session is cleared and the chat is closed before the base class finishes
        // terminating.
        FirebaseSession.clearFirebaseSession()
        ChatSessionHelper.instance.close()
        super.onTerminate()
    }

    companion object {
        /**
         * Set in onCreate. Until then it is null, and trackScreenView checks for that before
         * logging.
         */
        var analytics: FirebaseAnalytics? = null
        lateinit var instance: NootricApplication
        lateinit var appContext: Context
        @JvmField
        var pendingExtras: Bundle? = null
        @JvmField
        val loggedInState = MutableLiveData<Boolean>()
        @JvmField
        val loginState = loggedInState

        @JvmField
        var sessionFlag: Boolean = false

        @JvmStatic
        fun openEntryPoint(
            act: Activity
        ) {
            // FLAG_ACTIVITY_CLEAR_TOP means that if the entry screen is already in the back stack,
            // the activities above it are closed. The intent is not started here; it is handed to
            // the AuthCallback that is passed to unregisterAndLogout.
            val intent = Intent(act, EntryPointActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            UserSession.instance.unregisterAndLogout(AuthCallback(act, intent, 3, false))
        }

        //Open fragment in a FragmentContainer with the name of the fragment
        @JvmStatic
        fun openFragmentContainer(
            act: Context?,
            fragmentName: String?,
            bundle: Bundle?
        ) {
            // A null context does nothing. FragmentContainerActivity gets the fragment name under
            // fragment and, when there is a bundle, that bundle under fragment_extras.
            if (act == null) return
            val intent = Intent(act, FragmentContainerActivity::class.java).apply {
                putExtra("fragment", fragmentName)
                bundle?.let {
                    putExtra("fragment_extras", it)
                }
            }
            act.startActivity(intent)
        }


        @JvmStatic
        fun handleUrl(
            act: Activity,
            url: String
        ) {

            val parsed = url.toUri()
            if("nootric".equals(parsed.scheme, ignoreCase = true)) {
                handleDeepLink(act, parsed, false)
            }else if(isOwnWebUrl(parsed)){
                openWebView(act, url, null)
            }else {
                val i = Intent(Intent.ACTION_VIEW, url.toUri())
                try {
                    act.startActivity(i)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }
        }

        /**
         * True for any URL that starts with the configured base URL or web base URL, compared as
         * plain string prefixes, or for an http or https link to one of the two fixed hosts, where
         * the second host counts only over https. A URI with no scheme or no host is false unless
         * the prefix test already passed.
         */
        private fun isOwnWebUrl(uri: Uri): Boolean {
            // Pages under the configured base URLs are the app's own, as in AppWebViewClient.
            val config = AppConfig.getInstance()
            if (uri.toString().startsWith(config.getBaseUrl()) || uri.toString().startsWith(config.getWebBaseUrl())) return true
            val scheme = uri.scheme?.lowercase() ?: return false
            val host = uri.host ?: return false
            if (scheme != "http" && scheme != "https") return false
            return host.equals("www.mealplanner.example", ignoreCase = true) ||
                (scheme == "https" && host.equals("pre.mealplanner.example", ignoreCase = true))
        }

        @JvmStatic
        fun openWebView(
            act: Activity?,
            url: String,
            extras: Bundle?
        ) {
            act?.let{
                val intent = Intent(act, SimpleWebViewActivity::class.java).apply {
                    // A page named by the app's own webview link (the study form) is on the web host.
                    putExtra("url", url.replace("nootric://webview", AppConfig.getInstance().getWebBaseUrl()))
                    // Null extras become an empty Bundle, so putExtras always receives a bundle.
                    val bundle = extras ?: Bundle()
                    putExtras(bundle)
                }
                act.startActivity(intent)
            }
        }

        /** openWebView with no extras, as the home screen's study link opens it. */
        @JvmStatic
        fun openWebView(act: Activity?, url: String) = openWebView(act, url, null)

        @JvmStatic
        fun openNotification(
            act: Activity?,
            extras: Bundle
        ) {
            act?.let{
                val intent = Intent(act, NotificationActivity::class.java).apply {
                    putExtras(extras)
                }
                // Started for a result with request code 4, which the calling activity's
                // onActivityResult receives.
                act.startActivityForResult(intent, 4)
            }
        }


        @JvmStatic
        fun handleDeepLink(
            act: Activity,
            uri: Uri,
            fromPush: Boolean
        ) {
            val scheme = uri.scheme
            val url = uri.toString()
            // An empty URL goes to openEntryPoint, which logs the user out; any exception is
            // recorded, not thrown.
            if (!StringUtils.isNotEmpty(url)) {
                try {
                    openEntryPoint(act)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                }
            }else if(StringUtils.isNotEmpty(scheme) && (scheme == "http" || scheme == "https")) {
                if (isOwnWebUrl(uri)) {
                    openWebView(act, uri.toString(), null)
                } else {
                    try {
                        act.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }else {
                val host = uri.host
                uri.path

                // Other schemes are dispatched by host. With no host, the link is recorded to
                // Crashlytics as a MalformedURLException and nothing opens.
                if (StringUtils.isNotEmpty(host)) {
                    // Logged-in users get the full host table. For logged-out users only the
                    // register host is handled, and every other host is ignored without a log
                    // entry.
                    if (UserSession.isLoggedIn()) {
                        when (host) {
                            "home" -> {
                                // With refresh set, both home and recipes are flagged for
                                // reloading before the home tabs reload; without it, only reload()
                                // runs.
                                if (uri.getBooleanQueryParameter("refresh", false)){
                                    Prefs.putBoolean("reload_home", true)
                                    Prefs.putBoolean("reload_recipe", true)
                                }
                                HomeTabs.instance.reload()
                            }
                            "program" -> {
                                val diet_plan_id = uri.lastPathSegment
                                val bundle = Bundle().apply {
                                    putString("diet_plan_id", diet_plan_id)
                                }
                                openFragmentContainer(act, "PlanPurchaseFragment", bundle)
                            }
                            "webview", "premium" -> {
                                val extras = Bundle().apply {
                                    putBoolean("fromPush", fromPush)
                                }
                                // The webview and premium prefixes are both replaced by the web
                                // base URL, and fromPush in the extras records whether a push
                                // opened the link.
                                var url_fixed = url.replace("nootric://webview", AppConfig.getInstance().getWebBaseUrl())
                                url_fixed = url_fixed.replace("nootric://premium", AppConfig.getInstance().getWebBaseUrl())
                                openWebView(act, url_fixed, extras)
                            }
                            "mealplanconfig" -> {
                                //Only update plan if user has one
                                if (Prefs.getInt("current_diet_base_id", -1) != -1){
                                    FragmentNavigator.showMealPlan(false)
                                }
                            }
                            "mealplaninfo" -> {
                                openFragmentContainer(act, "NutritionalInfoFragment", null)
                            }
                            "dietplandetail" -> {
                                val diet_id = uri.lastPathSegment
                                // The plan id is saved under PlansFragmentAutoNav instead of being
                                // put in a bundle, and PlansFragment is then opened with no
                                // extras.
                                Prefs.putString("PlansFragmentAutoNav", diet_id, false)
                                openFragmentContainer(act, "PlansFragment", null)
                            }
                            "dietplanslist" -> {
                                openFragmentContainer(act, "PlansFragment", null)
                            }
                            "profile", "tracking" -> {
                                HomeTabs.instance.viewPager?.setCurrentItem(HomeTabs.TAB_PROFILE, true)
                            }
                            "recipes" -> {
                                Timber.d("Branch Recipes Deep Link")
                                HomeTabs.instance.viewPager?.setCurrentItem(HomeTabs.TAB_RECIPES, true)
                                // The tab switch happens first. DelayedAction with the URI is then
                                // posted to the main looper, so it runs on a later pass of the
                                // main loop, after this call returns.
                                Handler(Looper.getMainLooper()).post(DelayedAction(uri, 3))
                            }

                            "meal" -> {
                                FragmentNavigator.showMealPlan(false)
                            }
                            "shoplist" -> {
                                HomeTabs.instance.viewPager?.setCurrentItem(HomeTabs.TAB_PLAN, true)
                            }
                            "nutritional_form" -> {
                                // A form_id query value is saved as nutritionalFormId before
                                // SurveyActivity opens; without one, the survey opens with
                                // whatever id was stored before.
                                if (!uri.queryParameterNames.isEmpty()){
                                    val formId = uri.getQueryParameter("form_id")
                                    formId?.let{
                                        PreferenceManager.getDefaultSharedPreferences(act)
                                        Prefs.putString("nutritionalFormId", formId, false)
                                    }
                                }
                                val i = Intent(act, SurveyActivity::class.java)
                                act.startActivity(i)
                            }
                            "share" -> {
                                try {
                                    val shareIntent = Intent(Intent.ACTION_SEND)
                                    shareIntent.type = "text/plain"
                                    // The subject, the body and the chooser title come from string
                                    // resources given by raw id; any exception while building or
                                    // starting the chooser is only printed.
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, act.getString(2131886811))
                                    val shareText = "\n" + act.getString(2131886812) + "\n"
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "http://share.mealplanner.example/share-app\n\n")
                                    act.startActivity(Intent.createChooser(shareIntent, act.getString(2131886810)))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            "days" -> {
                                val flagSeekDay: String? = uri.getQueryParameter("next_week")

                                // Only next_week=1, exactly, opens the meal plan with true; any
                                // other value, or no value, uses false.
                                if (StringUtils.isNotEmpty(flagSeekDay) && flagSeekDay == "1"){
                                    FragmentNavigator.showMealPlan(true)
                                }else {
                                    FragmentNavigator.showMealPlan(false)
                                }
                            }
                            "chatlist" -> {
                                HomeTabs.instance.viewPager?.setCurrentItem(HomeTabs.TAB_CHAT, true)
                            }
                            else -> Timber.w("Deep link host not registered: %s", host)
                        }

                    } else if (host == "register") {
                        // Set to true, loggedInState also changes loginState; ActivityHolder with
                        // the activity and the URI is then posted to the main looper.
                        Timber.d("Branch Register Deep Link")
                        NootricApplication.loggedInState.setValue(true)
                        Handler(Looper.getMainLooper()).post(ActivityHolder(act, uri))
                    }

                } else {
                    FirebaseCrashlytics.getInstance().recordException(
                        MalformedURLException(
                            "'$url' is not a valid deep link format"
                        )
                    )
                }
            }

        }

        /**
         * f and g are short aliases that call openNotification and trackScreen.
         */
        @JvmStatic
        fun f(act: Activity?, extras: Bundle) = openNotification(act, extras)

        @JvmStatic
        fun g(screenName: String?) = trackScreen(screenName)

        /**
         * trackPageView, trackEvent and logEvent each pass their arguments to trackScreenView
         * unchanged.
         */
        @JvmStatic
        fun trackPageView(screenName: String?, screenDetail: String?, trackFree: Boolean) = trackScreenView(screenName, screenDetail, trackFree)

        @JvmStatic
        fun trackEvent(screenName: String?, screenDetail: String?, trackFree: Boolean) = trackScreenView(screenName, screenDetail, trackFree)

        @JvmStatic
        fun logEvent(screenName: String?, screenDetail: String?, trackFree: Boolean) = trackScreenView(screenName, screenDetail, trackFree)

        @JvmStatic
        fun trackScreen(screenName: String?) {
            // trackFree is always false here, so these screen views reach Analytics only for
            // premium users.
            trackScreenView(screenName, null, false)
        }

        @JvmStatic
        fun trackScreenView(
            screenName: String?,
            screenDetail: String?,
            trackFree: Boolean
        ) {
            if (analytics != null) {
                val bundle = Bundle()
                // For WebView and Premium screens that have a detail, the detail is appended to
                // the name with no separator. Example: Premium with detail annual gives
                // Premiumannual. Every other screen logs its name alone.
                if ((screenName == "WebView" || screenName == "Premium") && StringUtils.isNotEmpty(
                        screenDetail
                    )
                ) {
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName + screenDetail)
                } else {
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                }
                analytics!!.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
            }

            if(UserSession.isPremium() || trackFree) { // only track for premium users or when trackFree is set
                val obj = JSONObject()
                try {
                    obj.put("Screen Name", screenName)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Screen Detail is added only when it is not empty. A null screen name leaves
                // Screen Name out, because JSONObject.put with a null value removes the key.
                if (StringUtils.isNotEmpty(screenDetail)) {
                    try {
                        obj.put("Screen Detail", screenDetail)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                Analytics.track(obj, "Screen")
            }
        }
    }
}
