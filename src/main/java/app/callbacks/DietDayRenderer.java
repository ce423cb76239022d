/*
 * Fills a diet-day fragment's calendar row once it runs. It shows or hides the diet comment note,
 * then inflates one button per day in the response. Each button is added to both the layout and a
 * shared list, and each listener receives that same list, so a click can reach every sibling
 * button. Any exception while building the row is caught and printed, which leaves the row partly
 * built.
 */
package app.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2t.a2tlib.tools.StringUtils;
import com.pelrolor.nootric.R;
import com.pelrolor.nootric.api.APIResponses;

import java.util.ArrayList;

public final class DietDayRenderer implements Runnable {
    public final DietListHolder holder;
    public final APIResponses.SingleDietRespone response;

    public DietDayRenderer(DietListHolder holder, APIResponses.SingleDietRespone response) {
        this.holder = holder;
        this.response = response;
    }

    @Override
    public final void run() {
        DietListHolder holder = this.holder;
        DietDayFragment fragment = holder.fragment;

        APIResponses.SingleDietRespone dayResponse = this.response;

        ArrayList<View> buttons = new ArrayList<>();
        TextView buttonText;
        View button;
        View mainView = holder.rootView;
        try {
            LinearLayout buttonsLayout = mainView.findViewById(R.id.calendar_pager_buttons_layout);
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            // Show the diet comment when there is one, otherwise hide the note
            if (StringUtils.isNotEmpty(dayResponse.comment)) {
                mainView.findViewById(R.id.calendar_pager_note_layout).setVisibility(View.VISIBLE);
                TextView mainViewInnerText = mainView.findViewById(R.id.calendar_pager_text);
                mainViewInnerText.setText(dayResponse.comment);
            } else {
                mainView.findViewById(R.id.calendar_pager_note_layout).setVisibility(View.GONE);
            }
            // Populate days
            for (final APIResponses.UserDayDietDetail day : dayResponse.days) {
                button = inflater.inflate(R.layout.calendar_item_layout, buttonsLayout, false);

                buttonText = button.findViewById(R.id.calendar_item_day);
                // Day names are looked up with a shift. Days 1 to 6 read dayNames entries 2 to 7,
                // and day 7 wraps to entry 1. For example, day 3 reads dayNames[4].
                buttonText.setText(StringUtils.capitalize(fragment.dayNames[day.day_number == 7 ? 1 : day.day_number + 1]));

                buttonsLayout.addView(button);
                buttons.add(button);

                // Every listener shares the same buttons list. Buttons added later in the loop are
                // still visible to earlier listeners when clicked.
                button.setOnClickListener(new DietDayClickListener(fragment, buttonsLayout, buttons, day, inflater));
            }
            // A single layout request after the loop covers all the added buttons.
            buttonsLayout.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
