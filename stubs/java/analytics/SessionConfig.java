// Stand-in for the analytics SDK's session settings (milliseconds): a session is recorded only if
// it lasted at least minimumSessionDuration and less than sessionTimeoutDuration.
package analytics;

public class SessionConfig {
    public long minimumSessionDuration = 10_000L;
    public long sessionTimeoutDuration = Integer.MAX_VALUE;
}
