package app.carousel;

import android.view.View;

import com.gtomato.android.ui.manager.CarouselLayoutManager;

/**
 * Transforms carousel item views for a layout manager.
 */
public interface CarouselTransformer {

    void attachLayoutManager(CarouselLayoutManager layoutManager);

    /**
     * position is a float, so it can fall between two items.
     */
    void transformItem(View view, float position);
}
