package util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.diet.UserSession;

/** Small static helpers: the signed-in user's id, view inflation, animated fragment transactions. */
public final class UserIdProvider {
    private UserIdProvider() {
    }

    /** The id of the signed-in user, -1 when there is none. */
    public static int getUserId(UserSession session) {
        return session.getUserId();
    }

    public static int getUserIdFrom(UserSession session) {
        return getUserId(session);
    }

    public static int userId(UserSession session) {
        return getUserId(session);
    }

    public static int userIdOf(UserSession session) {
        return getUserId(session);
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    /** A new transaction of the manager with the given enter, exit, pop-enter and pop-exit animations. */
    public static FragmentTransaction animatedTransaction(FragmentManager manager, int enter, int exit, int popEnter, int popExit) {
        return manager.beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit);
    }

    public static FragmentTransaction beginAnimatedTransaction(FragmentManager manager, int enter, int exit, int popEnter, int popExit) {
        return animatedTransaction(manager, enter, exit, popEnter, popExit);
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
