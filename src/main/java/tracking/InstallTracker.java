package tracking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.a2t.a2tlib.tools.ArgumentCallback;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * Process-wide values handed from one screen or callback to the next (the picked image and the
 * callback waiting for it, install data, profile properties not yet sent), and a few helpers.
 */
public final class InstallTracker {
    /** Waits for the next picked or cropped image; told of a cancel through error. */
    public static ArgumentCallback pendingCallback;
    /** The image the crop screen shows. */
    public static Bitmap pendingBitmap;
    public static JSONObject pendingProperties;
    /** Install attribution, sent with the first country choice. */
    public static JSONObject installData;

    private InstallTracker() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** An e-mail to write, with the subject and text filled in. */
    public static Intent createEmailIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static Intent createReportIntent(String title, String message) {
        return createEmailIntent(title, message);
    }

    /** Appends the element, through transform when there is one. */
    public static <T> void appendElement(StringBuilder builder, T element, Function1<? super T, ? extends CharSequence> transform) {
        if (transform != null) {
            builder.append(transform.invoke(element));
        } else if (element == null || element instanceof CharSequence) {
            builder.append((CharSequence) element);
        } else if (element instanceof Character) {
            builder.append(((Character) element).charValue());
        } else {
            builder.append(element.toString());
        }
    }
}
