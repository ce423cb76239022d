/*
 * Click handler for the settings menu, with one action number per row. Actions 0 and 1 open the
 * profile editor for height or gender, and 2, 3, 5 and 7 open in-app screens or a deep link.
 * Action 4 opens device linking only when Bluetooth is usable, and 6 shows a logout progress
 * dialog and reopens the entry point. Action 8 and any other value open web pages under the
 * configured base URL.
 */
package ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import config.AppConfig;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.pelrolor.nootric.EditProfileDataActivity;
import com.pelrolor.nootric.NootricApplication;
import com.pelrolor.nootric.R;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsFragment fragment;

    public MenuClickListener(SettingsFragment settingsFragment, int i) {
        this.action = i;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Fragment host = this.fragment;
                Intent intent = new Intent(host.getActivity(), EditProfileDataActivity.class);
                // Only the parameter extra differs between actions 0 and 1.
                intent.putExtra("parameter", "height");
                host.getActivity().startActivity(intent);
                return;
            case 1:
                Fragment host2 = this.fragment;
                Intent intent2 = new Intent(host2.getActivity(), EditProfileDataActivity.class);
                intent2.putExtra("parameter", "gender");
                host2.getActivity().startActivity(intent2);
                return;
            case 2:
                NootricApplication.handleDeepLink(this.fragment.getActivity(), Uri.parse("nootric://webview/webview/premium_area/subscription_info"), false);
                return;
            case 3:
                NootricApplication.openFragmentContainer(this.fragment.getActivity(), "PlansFragment", null);
                return;
            case 4:
                Fragment host3 = this.fragment;
                host3.getClass();
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                // A null default adapter means the device has no Bluetooth, so compatibility is
                // checked before the enabled state; both toasts use duration 0, LENGTH_SHORT.
                if (defaultAdapter == null) {
                    Toast.makeText(host3.getContext(), host3.getText(R.string.not_compatible), 0).show();
                    return;
                } else if (!defaultAdapter.isEnabled()) {
                    Toast.makeText(host3.getContext(), host3.getText(R.string.enable_device), 0).show();
                    return;
                } else {
                    NootricApplication.openFragmentContainer(host3.getActivity(), "LinkDevicesFragment", null);
                    return;
                }
            case 5:
                NootricApplication.openFragmentContainer(this.fragment.getActivity(), "ProfileEditNotificationsFragment", null);
                return;
            case 6:
                SettingsFragment settingsFragment = this.fragment;
                // The progress dialog is stored in the fragment's progressDialog field and is
                // created before openEntryPoint is called.
                settingsFragment.progressDialog = ProgressDialogFactory.createIndeterminated(settingsFragment.getActivity(), R.string.log_out, 0, true, false);
                NootricApplication.openEntryPoint(settingsFragment.getActivity());
                return;
            case 7:
                NootricApplication.openFragmentContainer(this.fragment.getActivity(), "NutritionalInfoFragment", null);
                return;
            case 8:
                // The base URL is read from AppConfig at click time, so a configuration change is
                // picked up without rebuilding the listener.
                NootricApplication.handleUrl(this.fragment.getActivity(), AppConfig.getInstance().getBaseUrl() + "/webview/faq");
                return;
            default:
                // The default branch covers action 9 and any out-of-range value, all of which open
                // the about-us page.
                NootricApplication.handleUrl(this.fragment.getActivity(), AppConfig.getInstance().getBaseUrl() + "/about-us");
                return;
        }
    }
}
