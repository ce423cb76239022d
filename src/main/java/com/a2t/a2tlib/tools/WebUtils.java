/*
 * Opens a url with an ACTION_VIEW intent, so the app that handles its scheme shows it.
 */
package com.a2t.a2tlib.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {
    /** Opens the url in the browser. */
    public static void openInWeb(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
