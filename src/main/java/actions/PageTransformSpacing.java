package actions;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Holds the page margin and peek width, both in pixels.
 */
public final class PageTransformSpacing implements ViewPager2.PageTransformer {
    public final int pageMarginPx;
    public final int peekPx;

    public PageTransformSpacing(int pageMarginPx, int peekPx) {
        this.pageMarginPx = pageMarginPx;
        this.peekPx = peekPx;
    }

    /** Pulls the pages next to the current one in, so peekPx of each shows beside it. */
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-(2 * peekPx + pageMarginPx) * position);
    }

}
