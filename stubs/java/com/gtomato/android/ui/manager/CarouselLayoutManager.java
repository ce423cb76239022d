// Stand-in for the gtomato CarouselLayoutManager: lays the items out in a horizontal row and,
// after each layout and scroll, passes every item view to the transformer with its distance from
// the centre in item widths.
package com.gtomato.android.ui.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gtomato.android.ui.widget.CarouselView;

public class CarouselLayoutManager extends LinearLayoutManager {
    private CarouselView.ViewTransformer transformer;
    private CarouselView.DrawOrder drawOrder = CarouselView.DrawOrder.FirstBack;

    public CarouselLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setTransformer(CarouselView.ViewTransformer transformer) {
        this.transformer = transformer;
        if (transformer != null) {
            transformer.onAttach(this);
        }
        requestLayout();
    }

    public void setDrawOrder(CarouselView.DrawOrder drawOrder) {
        this.drawOrder = drawOrder;
        requestLayout();
    }

    public CarouselView.DrawOrder getDrawOrder() {
        return drawOrder;
    }

    /** The adapter position of the item nearest the centre, or NO_POSITION when empty. */
    public int getCurrentPosition() {
        View nearest = null;
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (nearest == null || offset(child, center) < offset(nearest, center)) {
                nearest = child;
            }
        }
        return nearest == null ? RecyclerView.NO_POSITION : getPosition(nearest);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (transformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(1, getDecoratedRight(child) - getDecoratedLeft(child));
            transformer.transformItem(child, ((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center) / width);
        }
    }

    private float offset(View child, float center) {
        return Math.abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - center);
    }
}
