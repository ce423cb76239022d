/*
 * Decides where the app goes at launch. Notification extras can set a fixed nootric link: the chat
 * list for a new message, home for a meal notification. If the activity was only brought to the
 * front, that link is handled at once and the splash closes. Otherwise, logged-in users are logged
 * in again automatically. Logged-out users in a supported country who have a saved reg_gender go
 * to onboarding; all other logged-out users go to the entry screen, which receives any link as its
 * deeplink extra. A logged-out start with no link also checks the install referrer, unless
 * REFERRER_PROCESSED is already set.
 */
package com.pelrolor.nootric

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import prefs.Prefs

import config.CountryRepository

import app.deeplink.DeepLinkHelper
import app.meal.LoginResultCallback

import branch.BranchSessionHelper

import com.a2t.a2tlib.tools.StringUtils
import com.pelrolor.nootric.api.APIHelper
import com.bumptech.glide.AuthMode
import com.bumptech.glide.d_2

import base.BranchCallback

import notifications.ActivityRegistry

import org.json.JSONException
import org.json.JSONObject

import referrer.ReferrerClient

import timber.log.Timber

import analytics.Analytics

import app.diet.AuthResultCallback
import app.diet.UserSession
import app.diet.AccountType

class SplashScreenActivity : BranchCallback() {

    /**
     * Set only from a notification's fixed link in onCreate, and passed on by openMainScreen as
     * the deeplink extra.
     */
    @JvmField
    var deepLink : Uri? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var actionToHomeFixed: String? = null
        val extras = intent.extras
        extras?.let {
            val callbackData = ActivityRegistry.parse( extras )
            if(callbackData.type == "new_message"){
                actionToHomeFixed = "nootric://chatlist"
            }else if(callbackData.type == "notification" && callbackData.category == "meals"){
                actionToHomeFixed = "nootric://home"
            }
        }

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was reused, so the splash only
        // routes the notification link, if there is one, and closes without showing its layout or
        // logging in.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != NO_FLAGS) {
           actionToHomeFixed?.let {
               NootricApplication.handleUrl(this, it)
           }
           finish()
           return
        }

        if (actionToHomeFixed != null){
            deepLink = Uri.parse(actionToHomeFixed)
        }
        setContentView(R.layout.splash_screen_layout)

        CountryRepository.current()
        if (CountryRepository.isSupportedCountry(this)) {
            if (UserSession.isLoggedIn()){
                autoLogin()
            }else{
                val firstTime: String? = Prefs.getString("reg_gender", null)
                if (StringUtils.isNotEmpty(firstTime)) {
                    val intent = Intent(this, OnBoardingActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(R.anim.ks0, R.anim.ks1)
                    finish()
                } else {
                    openMainScreen()
                }
            }
        } else {
            if (!UserSession.isLoggedIn()) {
                openMainScreen()
            } else {
                autoLogin()
            }
        }
        Analytics.initialize(this)

        UserSession.initCountry(this)

        runOnUiThread(com.google.firebase.crashlytics.internal.concurrency.c_2(2))

        if (deepLink == null && !UserSession.isLoggedIn()) {
            Timber.w("Checking for deferred deep link 1")
            val alreadyProcessed = Prefs.getBoolean("REFERRER_PROCESSED", false)
            // This return ends onCreate, and the referrer connection is the only step it skips.
            if (alreadyProcessed) return

            val installReferrerClient = ReferrerClient(this)
            installReferrerClient.startConnection(DeepLinkHelper(this, installReferrerClient))
        } else {
            Timber.w("No deferred deep link to check or already processed")
        }

    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets onStart read the new intent's data.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        d_2.j(getIntent().data, this)
        // With no Analytics client the id is empty and the block is skipped. Otherwise the id is
        // written into the Branch session metadata under the distinct-id key, replacing any
        // earlier value.
        val analyticsId = Analytics.client?.let { it.identity.getDistinctId() } ?: ""
        if (StringUtils.isNotEmpty(analyticsId)) {
            val eventProperties = BranchSessionHelper.getInstance().settings.metadata as JSONObject
            if (eventProperties.has("\$mixpanel_distinct_id") && analyticsId == null) {
                // Clear previous
                eventProperties.remove("\$mixpanel_distinct_id")
            }
            try {
                eventProperties.put("\$mixpanel_distinct_id", analyticsId)
            } catch (e: JSONException) {
                //Ignore
            }
        }
    }

    /**
     * Tries the username and password values that AuthMode.l returns first. Only when either of
     * them is empty does it try the Google id and token. If neither pair is complete, no login
     * call is made. Both paths report through AuthResultCallback with AccountType.Auto, and the
     * last argument, 0 or 1, tells them apart.
     */
    fun autoLogin() {
        val session = UserSession.instance
        val loginResultCallback = LoginResultCallback(this)
        if (UserSession.isLoggedIn()) {
            val username = AuthMode.l("__USERNAME__")
            val password = AuthMode.l("__PASSWORD__")
            if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
                APIHelper.getInstance()
                    .login(username, password, AuthResultCallback(session, username, password, AccountType.Auto, loginResultCallback, 0))
            } else {
                val googleId = AuthMode.l("google_id")
                val googleToken = AuthMode.l("google_token")
                if (StringUtils.isNotEmpty(googleId) && StringUtils.isNotEmpty(googleToken)) {
                    APIHelper.getInstance().googleLogin(
                        googleId, googleToken, AuthResultCallback(session, googleId, googleToken, AccountType.Auto, loginResultCallback, 1)
                    )
                }
            }
        }
    }

    /**
     * The splash finishes right after starting the entry screen, so back does not return to it.
     */
    fun openMainScreen() {
        val i = Intent(this, EntryPointActivity::class.java)
        if (deepLink != null) {
            i.putExtra("deeplink", deepLink.toString())
        }
        startActivity(i)
        finish()

    }

    companion object {
        /**
         * Compared with the FLAG_ACTIVITY_BROUGHT_TO_FRONT bit of the intent's flags.
         */
        const val NO_FLAGS: Int = 0
    }

}
