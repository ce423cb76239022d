/*
 * Keeps the app's Firebase sign-in in step with its own account. startListening registers one
 * FirebaseAuthListener, and that listener's callbacks and checkFirebaseLogin share authListener,
 * isSigningIn and the loginState LiveData. checkFirebaseLogin acts only while a listener is
 * registered and no sign-in is flagged as running. It decides from premium status or the stored
 * chat flag whether a Firebase account is needed, picks the credentials that match the stored
 * login mode and passes them to firebaseSignIn, which hashes the secret and starts
 * signInWithEmailAndPassword. clearFirebaseSession removes the listener, which also disables
 * checkFirebaseLogin until startListening runs again.
 */
package app.diet

import actions.FailureListener
import androidx.lifecycle.MutableLiveData
import app.billing.MultiCallback
import auth.FirebaseLoginCallback
import com.bumptech.glide.AuthMode
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Optional
import prefs.Prefs
import timber.log.Timber

object FirebaseSession {
    /**
     * Set by startListening and cleared by clearFirebaseSession; while it is null,
     * checkFirebaseLogin returns immediately.
     */
    var authListener: FirebaseAuthListener? = null

    /**
     * firebaseSignIn sets this to true before it sends a request. This stops checkFirebaseLogin,
     * which the listener calls on each signed-out change, from starting a second sign-in
     * meanwhile.
     */
    var isSigningIn = false

    /**
     * Starts with the user Firebase reports when this object is first used, wrapped in Optional so
     * that a signed-out state is an empty value instead of null.
     */
    val loginState = MutableLiveData(Optional.ofNullable(FirebaseAuth.getInstance().getCurrentUser()))

    fun clearFirebaseSession() {
        if (authListener != null) {
            FirebaseAuth.getInstance().removeAuthStateListener((authListener)!!)
        }
        authListener = null
        // postValue delivers on the main thread later, so observers can still see the previous
        // user for a moment after this call.
        loginState.postValue(Optional.empty<FirebaseUser>())
    }

    fun checkFirebaseLogin() {
        // do it only when a listener has been set and no sign in is running.
        if (authListener == null || isSigningIn) {
            return
        }

        // A Firebase account is wanted for premium users or when the stored user_has_chat flag is
        // set; without either the method returns before reading any credentials.
        val needsFirebaseLogin = UserSession.isPremium ||
            Prefs.getBoolean("user_has_chat", false)

        val isLoggedInInFirebase = FirebaseAuth.getInstance().getCurrentUser() != null

        Timber.d(
            "Checking if Firebase login is required. needsFirebaseLogin: %s, isLoggedInInFirebase: %s",
            needsFirebaseLogin,
            isLoggedInInFirebase
        )

        if (!needsFirebaseLogin || (isLoggedInInFirebase)) {
            return  // No premium, or already logged in in firebase
        }

        // Try do firebase login with the user credentials
        var email = Prefs.getString("user_email", null)
        // Falls back to the value AuthMode.l returns for __USERNAME__ when no user_email
        // preference was stored at login.
        if (email == null) {
            email = AuthMode.l("__USERNAME__")
        }

        if (email == null || email.length == 0) {
            throw IllegalStateException("Email not found, aborting firebase login.")
        }

        // Get login via
        val loginVia = Prefs.getString("login_via", null)!!

        // Decode login via
        var loginViaMode: AuthMode? = null
        // The stored login_via is compared ignoring case, so "EMAIL" selects the email mode just
        // as "email" does.
        if (loginVia.equals("email", ignoreCase = true)) {
            loginViaMode = EmailAuthMode.INSTANCE // email mode
        } else if (loginVia.equals("google", ignoreCase = true)) {
            loginViaMode = GoogleAuthMode.INSTANCE // google mode
        } else if (loginVia.startsWith("external-", ignoreCase = true)) {
            // For "external-team1" the group code is "team1". Plain "external-" yields an empty
            // code, which leaves the mode null so that the check below throws.
            val groupCode = loginVia.substringAfter("external-", "")
            if (groupCode.length > 0) {
                loginViaMode = ExternalLoginType(groupCode) // External mode
            }
        }
        // Any value that none of the branches above recognise, including an empty one, ends the
        // check with an exception instead of a sign-in.
        if (loginViaMode == null) {
            throw IllegalStateException("It was not possible to parse the login via preference. Value: " + loginVia)
        }

        // select the credentials to be used to login in firebase
        var password: String? = null // default to password

        // Email and external modes use the value AuthMode.l returns for __PASSWORD__, while Google
        // mode uses the stored google_id as the password. In every branch an empty secret throws
        // before firebaseSignIn is reached.
        if (loginViaMode is EmailAuthMode || loginViaMode is ExternalLoginType) {
            // Get password when the user used email.
            password = AuthMode.l("__PASSWORD__")

            if (password != null && password.length != 0) {
                Timber.i("Firebase login with password")
            } else {
                throw IllegalStateException("User logged in with email but password not available to do firebase login")
            }
        } else if (loginViaMode is GoogleAuthMode) {
            // Get google id when the user used google to login
            password = Prefs.getString("google_id", null)

            if (password != null && password.length != 0) {
                Timber.i("Firebase login with googleId")
            } else {
                throw IllegalStateException("User logged in with google but googleId not available to do firebase login")
            }
        } else {
            throw NoWhenBranchMatchedException()
        }

        // try firebase login with the credentials
        firebaseSignIn(email, password, loginViaMode)
    }

    /**
     * A second call while a listener is registered adds nothing. Firebase calls a newly added
     * AuthStateListener once right after registration, so this call also triggers the first chat
     * connect or login check.
     */
    @JvmStatic
    fun startListening() {
        if (authListener == null) { // Not initialized
            authListener = FirebaseAuthListener()

            FirebaseAuth.getInstance().addAuthStateListener((authListener)!!)
        }
    }

    /**
     * pass must be non-null, because the digest step dereferences it with !!. The loginVia value
     * is passed on to the success callback.
     */
    fun firebaseSignIn(user: String, pass: String?, loginVia: AuthMode?) {
        // the password is sent as its MD5 hex digest
        val password: String = try {
            // If MD5 is unavailable, the catch yields an empty string, and the length check below
            // then skips the sign-in.
            val md5: MessageDigest = MessageDigest.getInstance("MD5")

            md5.update(pass!!.toByteArray(Charsets.UTF_8))

            val result = md5.digest()

            val builder = StringBuilder()
            var i: Int = 0
            val count = result.size

            while (i < count) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes "ff" and
                // not a negative value. The loop below left-pads single digits, for example 10
                // becomes "0a", which gives 32 hex characters for the 16-byte digest.
                var hex = Integer.toHexString(result.get(i).toInt() and 0xFF)

                while (hex.length < 2) {
                    hex = "0" + hex
                }

                builder.append(hex)
                i++
            }

            builder.toString()
        } catch (e: NoSuchAlgorithmException) {
            Timber.e(e)
            ""
        }
        // With an empty user or digest no request is made and isSigningIn keeps its current value.
        if (user.length > 0 && password.length > 0) {
            isSigningIn = true

            FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(user, password)
                .addOnSuccessListener(
                    MultiCallback(
                        FirebaseLoginCallback(loginVia, 6),
                        8
                    )
                )
                .addOnFailureListener(FailureListener(19))
        }
    }
}
