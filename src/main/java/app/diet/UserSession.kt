/*
 * Holds the signed-in user's state for the whole app: the cached User plus preference-backed
 * values such as the user id, country and premium flag. On login success it stores identity
 * preferences, restarts the analytics chat session and fetches the user. setUser then caches that
 * user, queues a database task and runs every callback queued by whenUserAvailable. Logout and
 * country changes undo this state: they remove login and registration preferences, reset trackers,
 * and sign out of Google where a Google id exists and out of Firebase, while writing back the few
 * settings that must survive. Static wrappers expose the same members to Java callers.
 */
package app.diet

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Message
import android.preference.PreferenceManager
import android.util.Pair
import app.chat.ChatHub
import app.filesection.AppHelpers
import actions.ApiResultCallback
import actions.MultiResultCallback
import actions.ResultCallback
import callbacks.ConditionsRunnable
import com.a2t.a2tlib.tools.ArgumentCallback
import com.a2t.a2tlib.tools.SimpleCallback
import com.a2t.a2tlib.tools.StringUtils
import com.pelrolor.nootric.NootricApplication
import com.pelrolor.nootric.R
import com.pelrolor.nootric.api.APIHelper
import com.pelrolor.nootric.api.NootricAPIException
import com.pelrolor.nootric.api.model.User
import com.pelrolor.nootric.chat.model.ChatChannel
import com.pelrolor.nootric.recipesdb.RecipeDatabase
import com.pelrolor.nootric.shoplistdb.ShopListDatabase
import com.pelrolor.nootric.userdb.UserDatabase
import com.bumptech.glide.AuthMode
import com.bumptech.glide.CountryDetector
import com.bumptech.glide.SharedState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import util.UserIdProvider
import tracking.ClearRequest
import tracking.InstallTracker
import ui.AuthCallback
import analytics.Analytics
import config.AppConfig
import config.CountryRepository
import prefs.Prefs
import dao.UserDao
import unnamed.TaskRunnable
import java.util.Date
import java.util.Locale
import java.util.Optional
import java.util.concurrent.ExecutionException
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object UserSession {
    /**
     * instance, current and getInstance all return this same object, so Java code can reach the
     * singleton in several ways.
     */
    @JvmField
    val instance: UserSession = this

    @JvmField
    val current: UserSession = this

    @JvmStatic
    fun getInstance(): UserSession = this

    /**
     * In-memory copy of the current user; null until setUser receives one, and set back to null by
     * logout.
     */
    @JvmField
    var user: User? = null

    var pendingList: ArrayList<Any?> = ArrayList()
    /**
     * Filled by whenUserAvailable. setUser calls each entry for every non-null user, and logout
     * empties the list so callbacks do not carry over to the next account.
     */
    val callbacks: ArrayList<ArgumentCallback<Any?>> = ArrayList()

    /**
     * Records who logged in and how, then loads the complete user through fetchUser. The User
     * passed in is read only for its id, email and EU flag. The caller's callback travels inside a
     * ResultCallback together with the login type and mode.
     */
    fun onLoginSuccess(
        outdatedUser: User,
        loginType: AccountType,
        loginVia: AuthMode,
        callback: ArgumentCallback<Any?>?
    ) {
        Timber.i(
            "On login success login type: %s, login via: %s",
            loginType,
            Prefs.loginViaValue(loginVia)
        )

        // Set user in analytics
        val userIdString = outdatedUser.user_id.toString()
        NootricApplication.analytics?.setUserId(userIdString)
        FirebaseCrashlytics.getInstance().setUserId(userIdString)

        // Save login state
        Prefs.putBoolean("is_logged", true)
        // Prefs.putInt takes the value before the key. The user_email and login_via stored here
        // are what FirebaseSession.checkFirebaseLogin later reads to choose the Firebase
        // credentials.
        Prefs.putInt(outdatedUser.user_id, "user_id")
        Prefs.putString("user_email", outdatedUser.email, false)
        Prefs.putString("login_via", (Prefs.loginViaValue(loginVia)), false)

        // Comparing with Boolean.TRUE treats a null is_eu_user as false.
        val isEuUser = java.lang.Boolean.TRUE == outdatedUser.is_eu_user
        Prefs.putBoolean("eu_user", isEuUser)

        val application = NootricApplication.instance

        Prefs.putBoolean("eu_user", isEuUser)

        // if there is a chat session, close it and init it again
        if (Analytics.chatSession != null) {
            Analytics.chatSession!!.close()
        }

        Analytics.chatSession = null

        // init session
        Analytics.initChat(application)

        // fetch user and create firebase login process.
        fetchUser(
            ResultCallback(
                this,
                loginType,
                loginVia,
                callback,
                1
            )
        )
    }

    /**
     * Errors from NootricAPIException with errorCode 401 are not logged. Every other error,
     * including a null one, is logged with the message.
     */
    fun onLoginError(errorMsg: String?, error: Throwable?) {
        if (error is NootricAPIException) {
            val e = error
            if (e.errorCode != 401) {
                Timber.e(e, errorMsg)
            }
        } else {
            Timber.e(error, errorMsg)
        }
    }

    /**
     * Reads everything that must survive first: country, language, GCM token, and whether a Google
     * id exists. The default shared preferences are cleared further down, and these values are
     * written back at the end.
     */
    fun logout(callback: SimpleCallback?) {
        val country = country2

        val lang = Prefs.getString("international_language", "en")

        // True when no google_id is stored, in which case the Google sign-out below is skipped.
        val preventGoogleLogout: Boolean = Prefs.getString("google_id", "").isEmpty()

        // store some settings to keep them through the logout process
        val thisUser = user

        val gcmToken = Prefs.getString("gcm_token", "")

        // disconnect chat socket connection
        ChatHub.connection.disconnect()

        val currentCountry = AppConfig.getInstance().country
        // The topic name joins the user id and the configured country with an underscore, for
        // example 1234_es, and it is only built when both are known.
        if (thisUser != null && currentCountry != null) {
            FirebaseMessaging.getInstance()
                .unsubscribeFromTopic(thisUser.user_id.toString() + "_" + currentCountry)
        }

        // remove login and registration state
        Prefs.remove("is_logged")
        Prefs.remove("external_login_done")
        Prefs.remove("external_login_error_email")
        Prefs.remove("external_login_error")
        Prefs.remove("reg_gender")
        Prefs.remove("reg_age")
        Prefs.remove("reg_height")
        Prefs.remove("reg_weight")
        Prefs.remove("reg_objective")
        Prefs.remove("reg_height_unit_system")
        Prefs.remove("reg_weight_unit_system")

        // reset user
        setUser(null)

        // callbacks
        callbacks.clear()

        // reset diet state
        DietState.currentDiet = null
        DietState.dietStartDate = null
        DietState.dietEndDate = null
        DietState.dietDays = null

        SharedState.l = null

        // reset the tracking session
        val session = Analytics.chatSession
        // Wipes the tracking identity in steps. First the super properties are emptied and saved
        // under identity.lock. Then the stored preferences are cleared and reloaded under the
        // identity's monitor. Finally a clear request for the session token is queued and the
        // fresh distinct id is identified.
        if (session != null) {
            val identity = session.identity
            synchronized(identity.lock) {
                identity.superProperties = JSONObject()
                identity.saveSuperProperties()
            }
            session.close()
            synchronized(identity) {
                try {
                    // preferences is a future whose get blocks until it is loaded, and its
                    // failures are rethrown as unchecked exceptions.
                    val editor = identity.preferences.get().edit()
                    editor.clear()
                    editor.apply()
                    identity.reloadIdentity()
                    identity.reloadSuperProperties()
                } catch (e: ExecutionException) {
                    throw RuntimeException(e.cause)
                } catch (e: InterruptedException) {
                    throw RuntimeException(e.cause)
                }
            }
            val messages = session.messages()
            val message = Message.obtain()
            message.what = 7
            message.obj = ClearRequest(session.token)
            messages.handler.send(message)
            session.identify(identity.distinctId(), false)
            session.close()
            Analytics.chatSession = null
        }

        Prefs.putBoolean("eu_user", false)
        val application = NootricApplication.instance
        Prefs.putBoolean("eu_user", false)
        if (Analytics.chatSession != null) {
            Analytics.chatSession!!.close()
        }
        Analytics.chatSession = null
        Analytics.initChat(application)

        // Each cleanup task runs on its own database's query executor, so logout continues, and
        // can finish, before these tasks have completed.
        val shopListDatabase = ShopListDatabase.getDatabase(NootricApplication.instance)
        shopListDatabase.queryExecutor.execute(DeferredTask(shopListDatabase, 1))

        val recipeDatabase = RecipeDatabase.getDatabase(NootricApplication.instance)
        recipeDatabase.queryExecutor.execute(DeferredTask(recipeDatabase, 2))

        val userDatabase = UserDatabase.getDatabase(NootricApplication.instance)
        userDatabase.queryExecutor.execute(DeferredTask(userDatabase, 3))

        // LiveData.setValue must be called on the main thread, unlike the postValue calls in this
        // file, so logout itself has to run there.
        NootricApplication.loggedInState.setValue(false)

        // clear shared prefs
        PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance).edit()
            .clear().commit()

        // prepare Google to logout
        if (!preventGoogleLogout) {
            // initialize google sign in options
            val gso = GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(
                    NootricApplication.instance.getString(R.string.default_web_client_id)
                )
                .requestEmail()
                .build()

            // logout google
            GoogleSignIn.getClient(NootricApplication.instance, gso).signOut()
        }

        // logout from firebase
        FirebaseSession.clearFirebaseSession()
        // clearFirebaseSession has already posted an empty value, but postValue is asynchronous,
        // so value can still hold the old user here and the sign-out still runs. The listener was
        // removed first, so this sign-out does not trigger checkFirebaseLogin.
        val state = FirebaseSession.loginState
        if ((state.value as Optional<*>).isPresent) {
            Timber.i("Firebase logout")
            FirebaseAuth.getInstance().signOut()
            state.postValue(Optional.empty<FirebaseUser>())
        }

        // Writes back the values captured at the start, after the preference wipe above.
        Prefs.putString("gcm_token", gcmToken, false)
        Prefs.putBoolean("reload_home", true)
        Prefs.putString(
            "international_country",
            country,
            true
        ) // Re-put country, since it was deleted on logout
        Prefs.putString("international_language", lang, true)

        // The callback runs synchronously at the end, while the database cleanup tasks may still
        // be pending.
        if (callback != null) {
            callback.done()
        }
    }

    /**
     * Compares ignoring case, so moving from a stored "ES" to "es" returns early, and an empty
     * stored country always counts as a change. A null country also counts as a change when one is
     * stored.
     */
    @JvmStatic
    fun changeCountry(context: Context, country: String?, isUserAction: Boolean) {
        Timber.d("Changed country %s", country)
        val currentCountry = country2

        // Detect if country changed
        val mustChange = StringUtils.isEmpty(currentCountry)
                || StringUtils.isNotEmpty(currentCountry) && !currentCountry!!.equals(country,
            ignoreCase = true
        )
        if (!mustChange) {
            return
        }

        Timber.d("changing country from: " + currentCountry + " to " + country)

        // Save country
        Prefs.putString("international_country", country, true)

        val config: AppConfig = AppConfig.getInstance()
        var countryCode: String? = null

        if (country != null) {
            // The preference above keeps the value as passed, so "uk" is stored as uk but
            // configured as gb. A code that the repository rejects leaves config.country
            // unchanged.
            countryCode = if (country.equals("uk", ignoreCase = true)) "gb" else country
            val countryRepo: CountryRepository = CountryRepository.getRepository()

            // Validate the country is allowed
            if (!countryRepo.isValidCountry(countryCode)) {
                countryCode = null
            }
        }

        if (countryCode != null) {
            config.country = countryCode
        }

        // The cache entry is removed under the country as passed, for example uk rather than gb.
        AppConfig.cache.remove(country)
        APIHelper.getInstance().configureCountry()

        // Remove the rest of properties
        Prefs.remove("is_logged")
        Prefs.remove("external_login_done")
        Prefs.remove("external_login_error_email")
        Prefs.remove("external_login_error")
        Prefs.remove("reg_gender")
        Prefs.remove("reg_age")
        Prefs.remove("reg_height")
        Prefs.remove("reg_weight")
        Prefs.remove("reg_objective")
        Prefs.remove("reg_height_unit_system")
        Prefs.remove("reg_weight_unit_system")

        // track the country change
        val eventData = JSONObject()
        try {
            eventData.put(
                "SelectedCountry",
                country!!.uppercase(Locale.getDefault())
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (isUserAction) {
            Analytics.trackEvent(eventData, "ChangeCountry")
        }

        // if there is a chat session, close it and init it again
        if (Analytics.chatSession != null) {
            Analytics.chatSession!!.close()
        }

        Analytics.chatSession = null

        // init session
        Analytics.initChat(context)

        // Pending install data is tracked once and then cleared, so a later user-driven change
        // does not send it again.
        if (isUserAction) {
            // send install tracker data
            val installData = InstallTracker.installData
            if (installData != null) {
                Analytics.trackEvent(installData, "Install")
                // reset cachedData
                InstallTracker.installData = null
            }
            Analytics.trackEvent(eventData, "ChangeCountry")
        }
    }

    /**
     * Detects a country only when none is stored. An invalid detected code is replaced by the
     * repository default. The detected values are sent to the trackers as user properties, and the
     * country is then applied through changeCountry with isUserAction false, so no ChangeCountry
     * event is tracked.
     */
    @JvmStatic
    fun initCountry(context: ContextWrapper) {
        // Detect already configured country
        val country = country2
        if (country == null || country.isEmpty()) {
            // Detect country
            var country = CountryDetector.J()

            Timber.d("Device: " + CountryDetector.e + " Language: " + CountryDetector.f + " Network: null Final: " + CountryDetector.g)

            // Validate the country is allowed
            if (!CountryRepository.getRepository().isValidCountry(country)) {
                country = CountryRepository.getRepository().defaultCountry().code
            }

            val properties: MutableMap<String, String> = HashMap()

            // store device properties in user properties (custom)
            if (StringUtils.isNotEmpty(CountryDetector.e)) {
                properties["region"] = CountryDetector.e
            }
            // Empty values are sent as empty strings, while region is left out entirely when it
            // has no value.
            properties["language"] = if (StringUtils.isNotEmpty(CountryDetector.f)) CountryDetector.f else ""
            properties["location"] = if (StringUtils.isNotEmpty(null)) null!! else ""
            properties["country"] =
                if (StringUtils.isNotEmpty(CountryDetector.g)) CountryDetector.g.uppercase(Locale.getDefault()) else ""

            // sent user properties to trackers
            Analytics.setUserProperties(Analytics.toJsonObject(properties), false, true)

            changeCountry(context, country, false)
            Timber.v("country: %s", country)
        } else {
            Timber.v("stored country: %s", country)
        }
    }

    /**
     * Maps the stored country to a country code and a drawer string resource. es resolves to
     * Catalan when the stored language is ca-ES, ar and cl share the Spanish entry, and a missing
     * or unknown country gets gb with the international label. For example, "CL" lowercases to cl
     * and yields ("es", drawer_spanish).
     */
    @JvmStatic
    val countryWithLabel: Pair<String?, Int?>
        get() {
            val countryStr =
                Prefs.getString("international_country", null)

            if (StringUtils.isEmpty(countryStr)) {
                return Pair.create("gb", R.string.drawer_international)
            }

            return when (countryStr!!.lowercase()) {
                "es" -> if (Prefs.getString(
                        "international_language",
                        null
                    )!!.equals("ca-ES", ignoreCase = true)
                ) {
                    Pair.create(
                        "es",
                        R.string.drawer_catalan
                    )
                } else {
                    Pair.create(
                        "es",
                        R.string.drawer_spanish
                    )
                }

                "pt" -> Pair.create("pt", R.string.drawer_portuguese)
                "br" -> Pair.create("br", R.string.drawer_brazilian)
                "ro" -> Pair.create("ro", R.string.drawer_romanian)
                "mx" -> Pair.create("mx", R.string.drawer_mexican)
                "ar", "cl" -> Pair.create(
                    "es",
                    R.string.drawer_spanish
                )

                else -> Pair.create("gb", R.string.drawer_international)
            }
        }

    /**
     * Raw stored country with no validation; null when none has been saved.
     */
    @get:JvmName("country2Value")
    val country2: String?
        get() = Prefs.getString("international_country", null)

    /**
     * Needs a stored user id plus either both the username and password values or both the Google
     * id and token values from AuthMode.l. For example, a user id with only a password still
     * counts as logged out.
     */
    @get:JvmName("loggedInValue")
    val isLoggedIn: Boolean
        /**
         * Return true in case the user has been logged in.
         */
        get() {
            val email = AuthMode.l("__USERNAME__")
            val password = AuthMode.l("__PASSWORD__")

            val googleId = AuthMode.l("google_id")
            val googleToken = AuthMode.l("google_token")

            // -1 is what userId returns when no id is stored.
            val validId = this.userId != -1
            return validId && (StringUtils.isNotEmpty(email)
                    && StringUtils.isNotEmpty(password)
                    || StringUtils.isNotEmpty(googleId)
                    && StringUtils.isNotEmpty(googleToken))
        }

    @get:JvmName("premiumValue")
    val isPremium: Boolean
        get() = Prefs.getBoolean("is_premium_0", false)

    /**
     * A null APIHelper is reported through the callback's error path instead of throwing.
     * Otherwise the API logout result reaches the caller's callback through a wrapping
     * AuthCallback.
     */
    @JvmStatic
    fun apiLogout(callback: AuthCallback) {
        val instance: APIHelper? = APIHelper.getInstance()

        if (instance == null) {
            Timber.e("APIHelper instance is null")
            callback.error("APIHelper instance is null", NullPointerException())
            return
        }
        instance.logout(AuthCallback(instance, callback, 5, false))
    }

    @JvmStatic
    fun refreshUser() {
        UserSession.fetchUser(ApiResultCallback(2))
    }

    /**
     * Saves the new id and enables tutorials, then reports the registration. email_consented is
     * always sent as true, while marketing consent comes from reg_email_marketing_consented, which
     * defaults to "0". The event goes to the trackers, to Firebase Analytics with the sign-up
     * method, and to AppHelpers.sendEvent with id and country.
     */
    fun onRegister(verifiedAccount: String?, userId: Int) {
        Prefs.putInt(userId, "user_id")
        Prefs.putBoolean("tutorials_enabled", true)

        val emailConsent =
            Prefs.getString("reg_email_marketing_consented", "0")

        Analytics.setProperty("registered_date", Date(), false, true)
        Analytics.setProperty("email_consented", true, false, true)
        Analytics.setProperty("email_marketing_consented", emailConsent, false, true)

        Analytics.setProperty("user_id", userId, true, true)
        Analytics.setProperty("region", Locale.getDefault().country, false, true)

        Analytics.trackEvent(null, "Register")

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.METHOD, verifiedAccount)
        FirebaseAnalytics.getInstance(NootricApplication.instance)
            .logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)

        val registeredUserId = UserIdProvider.userIdOf(this)
        val country = country2

        val data: MutableMap<String?, Any?> = HashMap()
        data["user_id"] = registeredUserId
        data["country"] = country

        AppHelpers.getInstance().sendEvent("app", "register", data)
    }

    /**
     * Keeps the callback for every later setUser that receives a user, and calls it once right
     * away if a user is already cached. A callback that is already in the list, compared with
     * equals, is not added twice. Its exceptions are logged and not rethrown.
     */
    fun whenUserAvailable(callback: ArgumentCallback<Any?>) {
        // Add callback if it was not added yet
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
        // If we already have the user, process callbacks
        val tmpUser = user
        if (tmpUser != null) {
            try {
                callback.done(tmpUser)
            } catch (e: Throwable) {
                Timber.e(e, "exception executing user callback")
            }
        }
    }

    /**
     * When no user id is stored (userId is -1), this fails at once through callback.error without
     * calling the API. Otherwise it requests the user by id and passes a MultiResultCallback
     * holding this session and the caller's callback.
     */
    fun fetchUser(callback: ArgumentCallback<Any?>) {
        // Fetch the user data
        val userId = this.userId
        if (userId == -1) {
            val er = IllegalStateException("Trying to fetch the user without having user ID.")
            Timber.e(er)
            callback.error("Trying to fetch the user without having user ID.", er)
            return
        }
        APIHelper.getInstance().getUser(
            this.userId.toString(), MultiResultCallback(
                5, this, callback
            )
        )
    }

    @get:JvmName("userIdValue")
    val userId: Int
        get() = Prefs.getInt("user_id", -1)

    /**
     * First name, plus a space and the last name when the last name is not empty: first name A and
     * last name B give "A B", while an empty last name gives "A". Returns an empty string when no
     * user is cached.
     */
    val userName: String
        get() {
            val currentUser = user
            if (currentUser != null) {
                return currentUser.first_name + (if (StringUtils.isNotEmpty(currentUser.last_name)) " " + currentUser.last_name else "")
            }

            return ""
        }

    /**
     * With a stored GCM token, the push token is unregistered first and logoutCallback is passed
     * along inside the unregister callback. Without a token, the API logout starts directly with
     * logoutCallback.
     */
    fun unregisterAndLogout(callback: AuthCallback) {
        val logoutCallback = AuthCallback(8, this, callback)

        // unregister gcm token before logout
        val gcmToken: String = Prefs.getString("gcm_token", "")
        val userId: Int = this@UserSession.userId

        // unregister push token, if there is no gcm token, will skip it.
        val apiHelper = APIHelper.getInstance()

        if (StringUtils.isNotEmpty(gcmToken)) {
            apiHelper.unregisterPushToken(
                userId, gcmToken, AuthCallback(7, this, logoutCallback)
            )
        } else {
            apiLogout(logoutCallback)
        }
    }

    /**
     * For a user, this records the current time under profile_update_timestamp, queues a
     * ConditionsRunnable with the DAO on UserDatabase.executor, and calls every whenUserAvailable
     * callback in list order. For null, it queues a TaskRunnable with the DAO instead and notifies
     * no callbacks.
     */
    fun setUser(user: User?) {
        this.user = user

        val database = UserDatabase.getDatabase(NootricApplication.instance)
        val userDao: UserDao = database.userDao()

        if (this.user != null) {
            val currentTimestamp: Long = System.currentTimeMillis()

            // Update profile update date to the user
            val profileTimestampPrefs: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance)

            val timestampEditor: SharedPreferences.Editor = profileTimestampPrefs.edit()
            timestampEditor.putLong("profile_update_timestamp", currentTimestamp)
            timestampEditor.apply()

            UserDatabase.executor.execute(
                ConditionsRunnable(
                    24, this, userDao
                )
            )

            // The size is read once, so a callback added during this loop is not called here.
            // whenUserAvailable calls it itself, because user is already set.
            val size = callbacks.size
            for (i in 0 until size) {
                val callback = callbacks[i]
                try {
                    callback.done(this.user)
                } catch (e: Throwable) {
                    Timber.e(e, "exception executing user callback")
                }
            }
        } else {
            UserDatabase.executor.execute(TaskRunnable(userDao, 29))
        }
    }

    // The forms the callers use: static calls from Java (the session first where they pass it) and
    // the getter calls from Kotlin.
    @JvmStatic
    fun isLoggedIn(): Boolean = isLoggedIn

    @JvmStatic
    fun isPremium(): Boolean = isPremium

    @JvmStatic
    fun getUserId(): Int = userId

    @JvmStatic
    fun getToken(): Int = userId

    @JvmStatic
    fun getCountry2(): String? = country2

    val country: String?
        get() = country2

    /**
     * Returns false both when no user is cached and when the cached user has no program.
     */
    fun hasProgram(): Boolean = user?.program != null

    /** Loads the user again and hands it to the callback, as the home screen's checks need it. */
    fun checkPendingDeepLink(callback: ArgumentCallback<Any?>) = fetchUser(callback)

    /**
     * Java-facing form that takes the session explicitly. Because there is only this one object,
     * it simply forwards to the instance member, as do the two wrappers below.
     */
    @JvmStatic
    fun onLoginSuccess(session: UserSession, user: User, loginType: AccountType, loginVia: AuthMode, callback: ArgumentCallback<Any?>?) =
        session.onLoginSuccess(user, loginType, loginVia, callback)

    @JvmStatic
    fun onLoginError(session: UserSession, errorMsg: String?, error: Throwable?) = session.onLoginError(errorMsg, error)

    @JvmStatic
    fun logout(session: UserSession, callback: SimpleCallback?) = session.logout(callback)

    /**
     * Builds a ChatChannel when the object is first accessed; the instance is not stored here.
     */
    init {
        ChatChannel()
    }
}
