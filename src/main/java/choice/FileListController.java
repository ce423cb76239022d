package choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.choice.ChoiceHolder;

/** A row of ContentAdapter's icon-button list (the meal-plan colour legend). */
public final class FileListController extends ChoiceHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public View backgroundView;

    public FileListController(View view) {
        super(view);
    }
}
