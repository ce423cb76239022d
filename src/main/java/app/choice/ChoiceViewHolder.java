/*
 * Looks up the card, icon, title and subtitle of one choice card once, when its view is created,
 * so binding can set them without searching again. It also keeps the adapter that the card belongs
 * to.
 */
package app.choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrolor.nootric.R;

/** The views of one choice card. */
public final class ChoiceViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter that created this holder. It is kept beside the card's views.
     */
    public final ChoiceAdapter adapter;
    public final CardView cardView;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView subtitleText;

    public ChoiceViewHolder(ChoiceAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.cardView = view.findViewById(R.id.choice_card);
        this.iconView = view.findViewById(R.id.choice_icon);
        this.titleText = view.findViewById(R.id.choice_title);
        this.subtitleText = view.findViewById(R.id.choice_subtitle);
    }
}
