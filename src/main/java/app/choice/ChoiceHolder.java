package app.choice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;

/**
 * A legend row whose icon (header) sits on the top edge of its card: once the icon is measured,
 * DelayedAction kind 5 lowers the card (titleContainer) and the texts (contentContainer) by half of
 * its height.
 */
public class ChoiceHolder extends RecyclerView.ViewHolder {
    public final View headerView;
    public final View titleContainer;
    public final View contentContainer;

    public ChoiceHolder(View view) {
        super(view);
        headerView = view.findViewById(R.id.button_icon_view);
        titleContainer = view.findViewById(R.id.button_look_view);
        contentContainer = view.findViewById(R.id.legend_texts);
    }
}
