package app.adapters;

import java.util.List;

import app.selnelia.ReviewsAdapter;

/** The testimonies of the premium screen, one review a page. */
public class ItemsAdapter extends ReviewsAdapter {
    public ItemsAdapter(List items) {
        super(items, 3);
    }
}
