// Stand-in for the Play Install Referrer library's state listener.
package referrer;

public interface ReferrerStateListener {
    /** responseCode: ReferrerClient.OK, SERVICE_UNAVAILABLE, ... */
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
