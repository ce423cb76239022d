/*
 * Screen of three notification switches. Creating the view shows loading and requests the stored
 * configuration, and NotificationsConfigCallback then sets the switches and flips loaded. A single
 * SwitchCheckListener is shared by all three switches. After loading, it sends the full set of
 * states whenever any switch changes.
 */
package app.meal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIHelper;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.diet.StackedFragment;
import app.diet.UserSession;
import util.UserIdProvider;

public class NotificationsFragment extends StackedFragment {
	public SwitchMaterial mealsSwitch;
	public SwitchMaterial weightSwitch;
	public SwitchMaterial progressSwitch;
	/**
	 * Stays false until the configuration arrives, and stays false if loading fails, so until then
	 * switch changes are not sent.
	 */
	public boolean loaded = false;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
		final View rootView = inflater.inflate(R.layout.fragment_notificationsettings, viewGroup, false);

		mealsSwitch = rootView.findViewById(R.id.mealsswitch);
		weightSwitch = rootView.findViewById(R.id.weightswitch);
		progressSwitch = rootView.findViewById(R.id.progressswitch);
		setLoading(true);
		// The request starts before the listeners are attached. The loaded flag, not this
		// ordering, is what keeps early changes from being sent.
		APIHelper.getInstance().getNotificationsConfiguration(UserIdProvider.userId(UserSession.instance), new NotificationsConfigCallback(this));

		CompoundButton.OnCheckedChangeListener listener = new SwitchCheckListener(this, 0);
		mealsSwitch.setOnCheckedChangeListener(listener);
		weightSwitch.setOnCheckedChangeListener(listener);
		progressSwitch.setOnCheckedChangeListener(listener);
		return rootView;
	}

	public final void setLoading(boolean loading) {
		// Does nothing unless canApplyChanges allows it. The view change is posted to the main
		// looper rather than run in place.
		if (this.canApplyChanges()) {
			new Handler(Looper.getMainLooper()).post(new com.google.firebase.firestore.core.ScreenFlagRunnable(this, loading, 2));
		}
	}
}
