// Stand-in for the Branch SDK's log levels, with their android.util.Log priorities.
package branch;

public enum LogLevel {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
