/*
 * Click listener whose destination depends on kind. Kind 0 opens the marketplace web page, built
 * from the configured base URL plus a fixed path. Kind 1 follows an in-app deep link to the
 * subscription info page, and 2 or any other value opens the plans fragment container. Every route
 * uses the host fragment's activity.
 */
package actions;

import android.net.Uri;
import android.view.View;

import com.pelrolor.nootric.NootricApplication;

import config.AppConfig;

public final class PlansClickListener implements View.OnClickListener {

    public final int kind;

    public final HomeFragment fragment;

    public PlansClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                sb.append(AppConfig.getInstance().getBaseUrl());
                sb.append("/webview/marketplace/v2");
                NootricApplication.handleUrl(fragment.getActivity(), sb.toString());
                break;
            }
            case 1: {
                NootricApplication.handleDeepLink(fragment.getActivity(), Uri.parse("nootric://webview/webview/premium_area/subscription_info"), false);
                break;
            }
            case 2: {
                NootricApplication.openFragmentContainer(fragment.getActivity(), "PlansFragment", null);
                break;
            }
            // Same as case 2, so an unknown kind falls back to the plans screen.
            default: {
                NootricApplication.openFragmentContainer(fragment.getActivity(), "PlansFragment", null);
                break;
            }
        }
    }
}
