/*
 * Turns the diet history response into DietDescriptor rows in the fragment's list, then notifies
 * the adapter and shows the list in place of the progress bar. Only the first diet carries the
 * section title and the first flag. Every row is marked as not the user's own diet.
 */
package app.callbacks;

import android.view.View;

import com.a2t.a2tlib.tools.ArgumentCallback;
import com.pelrolor.nootric.api.APIResponses;
import com.pelrolor.nootric.api.model.DietDescriptor;

import java.util.ArrayList;
import java.util.List;

public final class DietsLoadCallback extends ArgumentCallback {
    public final DietHistoryFragment parent;

    public DietsLoadCallback(DietHistoryFragment fragment) {
        super();
        this.parent = fragment;
    }

    @Override
    public void done(Object result) {
        // The result must be a List of DietsResponse. An empty list adds no rows but still ends
        // loading.
        List<APIResponses.DietsResponse> dietsResponse = (List<APIResponses.DietsResponse>) result;
        DietHistoryFragment fragment = this.parent;
        ArrayList descriptorList = fragment.diets;
        try {
            if (dietsResponse.size() > 0) {
                // Only the first diet starts the section
                boolean isFirst = true;
                // Becomes true after the first row and, together with isFirst, makes sure the
                // first flag is set on one row only. With three diets, row 0 gets the section
                // string and isFirst true, while rows 1 and 2 get "" and false.
                boolean returnedFirstDiet = false;
                for (APIResponses.DietsResponse diet : dietsResponse) {

                    DietDescriptor descriptor = new DietDescriptor();
                    descriptor.description = diet.diet_description;
                    Integer id = diet.id;
                    descriptor.id = id;
                    descriptor.image_url = diet.image_url;
                    descriptor.premiumLink = diet.premiumLink;
                    descriptor.week_number = diet.week_number;
                    Integer recommended = diet.recommended;
                    // A null recommended value counts as not recommended; only 1 means true.
                    descriptor.recommended = recommended != null && recommended.intValue() == 1;
                    descriptor.startsSection = isFirst ? fragment.getString(2131886245) : "";
                    descriptor.isFirst = !returnedFirstDiet && isFirst;
                    descriptor.isMyDiet = false;
                    // custom must not be null. A value of 1 means true and any other value means
                    // false.
                    descriptor.custom = diet.custom.intValue() == 1;
                    descriptor.title = diet.diet_title;
                    descriptorList.add(descriptor);
                    if (!returnedFirstDiet) {
                        returnedFirstDiet = descriptor.isFirst;
                    }
                    isFirst = false;
                }
            }
            // The insert range runs from 0 to the full list size, because the list was cleared
            // before the request was made.
            fragment.adapter.notifyItemRangeInserted(0, descriptorList.size());
            fragment.loading = false;
            if (fragment.progressBar != null) {
                fragment.progressBar.setVisibility(View.GONE);
            }
            if (fragment.recyclerView != null) {
                fragment.recyclerView.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
