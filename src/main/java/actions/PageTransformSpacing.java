package actions;

import pager.PageTransform;

/**
 * Holds the page margin and peek width, both in pixels.
 */
public final class PageTransformSpacing implements PageTransform {
    public final int pageMarginPx;
    public final int peekPx;

    public PageTransformSpacing(int pageMarginPx, int peekPx) {
        this.pageMarginPx = pageMarginPx;
        this.peekPx = peekPx;
    }

}
