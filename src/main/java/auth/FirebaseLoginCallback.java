package auth;

import app.diet.FirebaseSession;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/**
 * Success listener of the Firebase sign-in that FirebaseSession starts: the sign-in is over, so
 * checkFirebaseLogin may run again.
 */
public final class FirebaseLoginCallback implements Function1<Object, Unit> {
    public final Object loginVia;
    public final int kind;

    public FirebaseLoginCallback(Object loginVia, int kind) {
        this.loginVia = loginVia;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object result) {
        FirebaseSession.INSTANCE.setSigningIn(false);
        Timber.i("Firebase login done with %s", loginVia);
        return Unit.INSTANCE;
    }
}
