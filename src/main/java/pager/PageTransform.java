package pager;

import androidx.viewpager2.widget.ViewPager2;

/** A ViewPager2 page transformer, under the name the home pagers implement it by. */
public interface PageTransform extends ViewPager2.PageTransformer {
}
