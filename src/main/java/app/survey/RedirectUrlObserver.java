/*
 * Saves each posted redirect URL under the "redirectUrl" preference key, which FormSubmitCallback
 * reads and clears after the form is sent.
 */
package app.survey;

import android.preference.PreferenceManager;

import androidx.lifecycle.Observer;

import com.pelrolor.nootric.NootricApplication;

import prefs.Prefs;

public final class RedirectUrlObserver implements Observer {

    @Override
    public final void onChanged(Object obj) {
        String redirectUrl = (String) obj;
        PreferenceManager.getDefaultSharedPreferences(NootricApplication.instance);
        Prefs.putString("redirectUrl", redirectUrl, false);
    }
}
