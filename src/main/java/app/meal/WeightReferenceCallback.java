/*
 * Finishes marking a weight entry as the reference once the API confirms it. It flags that entry
 * in the shared list and, when the fragment allows changes, updates the session user's reference
 * weight, date and BMI. It then refreshes the list, dismisses the dialog and refreshes the user.
 * On error it dismisses the dialog and shows a toast.
 */
package app.meal;

import android.app.ProgressDialog;
import android.widget.Toast;

import analytics.Analytics;
import app.choice.BiometricsAdapter;
import app.diet.UserSession;

import com.a2t.a2tlib.content.ProgressDialogFactory;
import com.a2t.a2tlib.tools.MathUtils;
import com.a2t.a2tlib.tools.SimpleCallback;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.User;

import java.util.Iterator;

public final class WeightReferenceCallback extends SimpleCallback {
    public final APIResponses.FollowUpElement followUp;
    public final ProgressDialog dialog;
    public final DietState owner;

    public WeightReferenceCallback(DietState dietstate, APIResponses.FollowUpElement followupelement, ProgressDialog progressDialog) {
        owner = dietstate;
        followUp = followupelement;
        dialog = progressDialog;
    }

    @Override
    public final void done() {
        WeightListCallback owner = this.owner.owner;
        // Iterar sobre la lista original
        Iterator iterator = this.owner.diets.iterator();
        while (iterator.hasNext()) {
            APIResponses.FollowUpElement elementInList = (APIResponses.FollowUpElement) iterator.next();
            if (elementInList.id.equals(this.followUp.id)) {
                elementInList.reference = 1; // El seleccionado es la referencia
            } else {
                elementInList.reference = 0; // El resto deja de serlo
            }
        }

            // Skipped when the fragment cannot apply changes, but the adapter refresh after this
            // block still runs.
            if (owner.fragment.canApplyChanges()) {
                Analytics.setUserProperty("reference_weight", this.followUp.weight, true, true);
                UserSession.INSTANCE.user.reference_date = this.followUp.date;
                UserSession.INSTANCE.user.reference_weight = this.followUp.weight;
                User currentUser = UserSession.INSTANCE.user;
                String system = currentUser.unit_system;
                String heightStr = currentUser.height;
                String reference = this.followUp.weight;

                // Realizar el cálculo del IMC
                float weight = Float.parseFloat(reference.replace(",", "."));
                float heightMeters = Float.parseFloat(heightStr.replace(",", ".")) / 100f;
                float imc;
                if (system.equals("metric")) {
                    imc = weight / (heightMeters * heightMeters);
                } else {
                    float heightCmCalc = Float.parseFloat(heightStr.replace(",", ".")) * 2.54f;
                    imc = (weight * 0.453592f) / ((heightCmCalc / 100f) * (heightCmCalc / 100f));
                }
                currentUser.reference_imc = MathUtils.roundToText(imc, 1);
            }
            ((BiometricsAdapter) owner.listView.getAdapter()).notifyDataSetChanged();

        ProgressDialogFactory.dismiss(this.dialog);

        UserSession.refreshUser();

    }

    @Override
    public final void error(String message, Throwable error) {
        ProgressDialogFactory.dismiss(dialog);
        Toast.makeText(owner.owner.fragment.getActivity(), 2131886875, Toast.LENGTH_LONG).show();
        super.error(message, error);
    }
}
