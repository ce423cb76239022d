package app.navigation;

/** Redraws the home banner when the remote settings change. */
public final class ConfigListener implements Runnable {
    public final HomeTabs tabs;

    public ConfigListener(HomeTabs tabs) {
        this.tabs = tabs;
    }

    @Override
    public void run() {
        tabs.refreshBanner();
    }
}
