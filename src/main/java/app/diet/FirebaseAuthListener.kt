/*
 * Reacts to Firebase sign-in changes by publishing the current user, which may be absent, to
 * FirebaseSession.loginState. It then connects the chat when a user is present. Otherwise it
 * disconnects the chat and asks FirebaseSession to attempt a new sign-in.
 */
package app.diet

import app.chat.ChatHub
import com.google.firebase.auth.FirebaseAuth
import java.util.Optional
import timber.log.Timber

class FirebaseAuthListener : FirebaseAuth.AuthStateListener {

    override fun onAuthStateChanged(authState: FirebaseAuth) {
        val loggedIn = authState.getCurrentUser() != null

        Timber.d("Firebase login status change: " + (if (loggedIn) "logged in" else "anonymous"))
        FirebaseSession.loginState.postValue(
            Optional.ofNullable(
                authState.getCurrentUser()
            )
        )

        if (loggedIn) {
            // connect chat with new user
            ChatHub.connection.connect()
        } else {
            ChatHub.connection.disconnect()
            FirebaseSession.checkFirebaseLogin()
        }
    }
}
