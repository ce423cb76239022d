// Stand-in for the gtomato CarouselView: a horizontal RecyclerView whose items snap to the
// centre, are passed through the set ViewTransformer with their distance from the centre (in item
// widths), and with DrawOrder.CenterFront are drawn with the centre item on top. The listener
// hears of each new centre item when scrolling stops.
package com.gtomato.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.manager.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarouselView extends RecyclerView {
    public enum DrawOrder { FirstBack, CenterFront }

    public interface ViewTransformer {
        void onAttach(CarouselLayoutManager layoutManager);

        /** position: the item's distance from the centre in item widths (0 = centred). */
        void transformItem(View view, float position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(CarouselView carouselView, int position);
    }

    private OnItemSelectedListener listener;
    private int selected = NO_POSITION;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new CarouselLayoutManager(context));
        new PagerSnapHelper().attachToRecyclerView(this);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public CarouselLayoutManager getLayoutManager() {
        return (CarouselLayoutManager) super.getLayoutManager();
    }

    public void setTransformer(ViewTransformer transformer) {
        getLayoutManager().setTransformer(transformer);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return getLayoutManager().getCurrentPosition();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        int position = getCurrentPosition();
        if (state == SCROLL_STATE_IDLE && position != selected) {
            selected = position;
            if (listener != null && position != NO_POSITION) {
                listener.onItemSelected(this, position);
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        if (getLayoutManager().getDrawOrder() != DrawOrder.CenterFront) {
            return drawingPosition;
        }
        // Farthest from the centre first, so the centre item is drawn last (on top).
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            order.add(i);
        }
        float center = getWidth() / 2f;
        Collections.sort(order, (a, b) -> Float.compare(distance(getChildAt(b), center), distance(getChildAt(a), center)));
        return order.get(drawingPosition);
    }

    private static float distance(View child, float center) {
        return Math.abs((child.getLeft() + child.getRight()) / 2f - center);
    }
}
