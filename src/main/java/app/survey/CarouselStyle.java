/*
 * Base carousel view transformer that draws the centred item in front of its neighbours; the
 * per-item transform is left to subclasses.
 */
package app.survey;

import com.gtomato.android.ui.manager.CarouselLayoutManager;
import com.gtomato.android.ui.widget.CarouselView;

public abstract class CarouselStyle implements CarouselView.ViewTransformer {
    public double scaleFactor;

    @Override
    public final void onAttach(CarouselLayoutManager manager) {
        manager.setDrawOrder(CarouselView.DrawOrder.CenterFront);
    }
}
