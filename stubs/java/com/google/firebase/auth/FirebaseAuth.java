// Stand-in for Firebase Authentication (e-mail sign-in only), kept in memory for the default
// FirebaseApp (a new application object starts signed out, as after a new install).
// An e-mail signs in for the first time with any password, which then becomes its password (as
// if the backend had made the account with it); later sign-ins must give the same password.
// Listeners are called on the main thread: once when added, then on each sign-in and sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final FirebaseApp app;

    private final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        String key = email.trim().toLowerCase();
        if (!key.matches("[^@\\s]+@[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        synchronized (passwords) {
            String known = passwords.get(key);
            if (known != null && !known.equals(password)) {
                return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
            }
            passwords.put(key, password);
        }
        FirebaseUser user = new FirebaseUser(key);
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    public void signOut() {
        if (currentUser != null) {
            currentUser = null;
            notifyListeners();
        }
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (AuthStateListener listener : listeners) {
                listener.onAuthStateChanged(this);
            }
        });
    }
}
