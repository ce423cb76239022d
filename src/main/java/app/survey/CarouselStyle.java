package app.survey;

import com.gtomato.android.ui.manager.CarouselLayoutManager;
import com.gtomato.android.ui.widget.CarouselView;

public abstract class CarouselStyle implements g8.c_2 {
    public double scaleFactor;

    @Override
    public final void b(CarouselLayoutManager manager) {
        // Every layout manager given to this style is set to center-front display.
        manager.y = CarouselView.b_2.CenterFront;
    }
}
