package animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/** Animates the rows of a list as they are added, moved and removed (RecyclerView's default). */
public class ListItemAnimator extends DefaultItemAnimator {
}
