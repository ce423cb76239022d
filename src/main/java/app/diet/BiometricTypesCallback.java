/*
 * Saves the biometric types reported by the API into Prefs, and only logs when the request fails.
 */
package app.diet;

import prefs.Prefs;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;

import java.util.List;

import timber.log.Timber;

public final class BiometricTypesCallback extends ArgumentCallback
{

    @Override
    public final void done(final Object response)
    {
        List<String> types = ((APIResponses.BiometricsTypesResponse)response).available_types;
        // A null or empty list leaves any stored value as it was. Otherwise the list's toString
        // form, such as "[a, b]" for a standard list, is stored.
        if (types != null && !types.isEmpty())
            Prefs.set("biometric_types", String.valueOf(types), false);
    }

    @Override
    public final void error(final String errorMessage, final Throwable throwable)
    {
        Timber.e(throwable, "Couldn't reach user biometrics");
    }
}
