/*
 * Receives a list result for a program-data activity, copies it into the activity's items and then
 * has the activity's adapter refresh.
 */
package app.program.data;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.home.myprogram.ProgramBaseDataActivity;

import java.util.ArrayList;
import java.util.List;

public final class ProgramDataCallback extends ArgumentCallback {
    public final int mode;
    public final ProgramBaseDataActivity activity;
    public ProgramDataCallback(ProgramBaseDataActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void done(Object obj) {
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                ProgramBaseDataActivity programActivity = this.activity;
                ArrayList arrayList = programActivity.items;
                // The items list is refilled in place, not reassigned, so any other holder of the
                // same ArrayList sees the new contents; obj must be a List, and a null obj makes
                // addAll throw after clear has already emptied the items.
                arrayList.clear();
                arrayList.addAll(list);
                // The adapter is notified only after the contents are replaced, so it reads the
                // new items.
                programActivity.adapter.notifyChanged();
                return;
            default:
                List list2 = (List) obj;
                ProgramBaseDataActivity programActivity2 = this.activity;
                ArrayList arrayList2 = programActivity2.items;
                arrayList2.clear();
                arrayList2.addAll(list2);
                programActivity2.adapter.notifyChanged();
                return;
        }
    }
}
