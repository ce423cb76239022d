package app.shoplist;

import android.view.View;
import android.widget.TextView;

import r1.o1_2;

public final class TypeHeaderHolder extends o1_2 {

    /**
     * Matches the view type that the adapter's e() returns for position 0.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public TextView label;

    public TypeHeaderHolder(View itemView) {
        super(itemView);
    }
}
