/*
 * One shared instance forwards each call to Timber at the matching level, and args fill the
 * message's format specifiers.
 */
package logging;

import timber.log.Timber;

/** The app's log for formatted messages, written through Timber. */
public final class AppLog {
    public static final AppLog logger = new AppLog();

    public void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public void info(String message, Object... args) {
        Timber.i(message, args);
    }

    /**
     * The throwable is logged along with its stack trace.
     */
    public void error(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }
}
