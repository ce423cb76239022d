package unnamed;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/** Static helpers: fragment transactions and small string builders. */
public final class AppUtils {
    private AppUtils() {
    }

    /** A new transaction of the manager (the second argument is the same manager). */
    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager host) {
        return manager.beginTransaction();
    }

    /** A builder holding first, then second. */
    public static StringBuilder newBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOf(String first, String second) {
        return newBuilder(first, second);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return newBuilder(first, second);
    }

    /** First, the separator, then second: join(" ", "a", "b") gives "a b". */
    public static String join(String separator, String first, CharSequence second) {
        return first + separator + second;
    }

    /** prefix + userId + suffix: (7, "profiles/", ".jpg") gives "profiles/7.jpg". */
    public static String buildKey(int userId, String prefix, String suffix) {
        return prefix + userId + suffix;
    }

    /** The builder's text, then value and suffix. */
    public static String buildMessage(String value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }
}
