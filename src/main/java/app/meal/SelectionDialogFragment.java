/*
 * Dialog that lists AppConfig.items in a ListView and offers only a cancel button. Item taps go to
 * a LanguageItemClickListener that receives this fragment. The public callback field is not
 * assigned anywhere in this class and is left to whoever shows the dialog.
 */
package app.meal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import config.AppConfig;
import actions.MultiResultCallback;
import app.callbacks.ConfigDialogClickListener;
import app.choice.ItemListAdapter;

import java.util.ArrayList;

public class SelectionDialogFragment extends DialogFragment {

    // 2. Declara la interfaz de callback
    public MultiResultCallback callback;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 4. Inflar Layout
        View dialogLayout = requireActivity().getLayoutInflater().inflate(2131492944, null);

        // 5. Configurar el Adapter
        ArrayList items = AppConfig.items;
        ItemListAdapter adapter = new ItemListAdapter(getActivity(), items);
        // The list is looked up inside the inflated dialog layout, not in the activity.
        ListView listView = dialogLayout.findViewById(2131296915);
        listView.setAdapter(adapter);
        // The listener gets this fragment as its owner, so selection handling lives outside this
        // class.
        listView.setOnItemClickListener(new LanguageItemClickListener(this));

        // 6. Construir y devolver el AlertDialog
        return new AlertDialog.Builder(getActivity())
                .setView(dialogLayout)
                .setNegativeButton(android.R.string.cancel, new ConfigDialogClickListener(4))
                .create();
    }
}
