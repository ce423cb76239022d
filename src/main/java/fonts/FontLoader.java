package fonts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

/** Fonts and drawables out of the resources, through AndroidX ResourcesCompat. */
public final class FontLoader {
    /** A scratch value per thread, as ResourcesCompat keeps one. */
    public static final ThreadLocal<TypedValue> cache = new ThreadLocal<>();
    public static final ThreadLocal<TypedValue> tempValues = cache;

    private FontLoader() {
    }

    public static Typeface load(Context context, int id) {
        Typeface font = ResourcesCompat.getFont(context, id);
        // A font file's style is NORMAL or BOLD; Robolectric's graphics give its weight (400, 700),
        // which a StyleSpan of it can't take.
        if (font != null && font.getStyle() > Typeface.BOLD_ITALIC) {
            font = Typeface.create(font, font.getWeight() >= 600 ? Typeface.BOLD : Typeface.NORMAL);
        }
        return font;
    }

    public static Typeface getFont(Context context, int id) {
        return load(context, id);
    }

    public static Typeface loadTypeface(Context context, int id) {
        return load(context, id);
    }

    public static Drawable getDrawable(Resources resources, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, id, theme);
    }

    public static Drawable load(Resources resources, int id, Resources.Theme theme) {
        return getDrawable(resources, id, theme);
    }
}
