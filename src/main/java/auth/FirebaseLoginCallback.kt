package auth

import app.diet.FirebaseSession
import timber.log.Timber

/**
 * Success listener of the Firebase sign-in that FirebaseSession starts: the sign-in is over, so
 * checkFirebaseLogin may run again.
 */
class FirebaseLoginCallback(@JvmField val loginVia: Any?, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        FirebaseSession.isSigningIn = false
        Timber.i("Firebase login done with %s", loginVia)
    }
}
