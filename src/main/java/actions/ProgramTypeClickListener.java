/*
 * Opens ProgramBaseDataActivity from the fragment held by a ProgramLoadCallback when a view is
 * clicked. The Integer "type" extra is chosen by someKind: kind 0 sends 2, and any other kind
 * sends 0.
 */
package actions;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelrolor.nootric.home.myprogram.ProgramBaseDataActivity;

public final class ProgramTypeClickListener implements View.OnClickListener {
    public final int someKind;
    public final ProgramLoadCallback host;

    public ProgramTypeClickListener(ProgramLoadCallback programLoadCallback,  int someKind) {

        this.someKind = someKind;
        this.host = programLoadCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.someKind) {
            case 0:
                ProgramLoadCallback host = this.host;
                // getClass() throws NullPointerException at once if no callback was supplied.
                host.getClass();
                Fragment fragment = host.fragment;
                // The fragment must be attached, since getActivity() supplies the intent's
                // context.
                Intent intent = new Intent(fragment.getActivity(), ProgramBaseDataActivity.class);
                intent.putExtra("type", Integer.valueOf(2));
                fragment.startActivity(intent);
                return;
            default:
                host = this.host;
                host.getClass();
                fragment = host.fragment;
                intent = new Intent(fragment.getActivity(), ProgramBaseDataActivity.class);
                intent.putExtra("type", Integer.valueOf(0));
                fragment.startActivity(intent);
                return;
        }
    }
}
