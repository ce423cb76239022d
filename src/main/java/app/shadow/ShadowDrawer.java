/*
 * Holds the paint state for shadow drawing: setShadowColor derives three colors from one shadow
 * color and gives the first to edgePaint. The constructor sets a black default and then builds the
 * corner paints, the blur paint starting as a copy of the fill-style corner paint.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.graphics.ColorHelper;

/**
 * Holds the colors, path and paints used to draw shadows.
 */
public final class ShadowDrawer {

    /**
     * Its length, 3, matches EDGE_STOPS, one color per stop.
     */
    public static final int[] EDGE_COLORS = new int[3];

    public static final float[] EDGE_STOPS = new float[] {0f, .5f, 1f};

    /**
     * Its length, 4, matches CORNER_STOPS, one color per stop.
     */
    public static final int[] CORNER_COLORS = new int[4];

    public static final float[] CORNER_STOPS = new float[] {0f, 0f, .5f, 1f};

    public int startAlpha;
    public int midAlpha;
    public int endAlpha;

    public final Path cornerPath;

    public final Paint cornerPaint;

    public final Paint cornerBlurPaint;

    public final Paint fillPaint;

    public final Paint edgePaint = new Paint();

    public ShadowDrawer() {
        cornerPath = new Path();
        this.fillPaint = new Paint();
        // edgePaint is created by its field initializer, which runs before this body, so
        // setShadowColor can already set its color here.
        setShadowColor(0xff000000);
        this.fillPaint.setColor(Color.TRANSPARENT);
        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        // The Paint copy constructor takes cornerPaint's dither flag and fill style at this point;
        // later changes to cornerPaint do not reach this paint.
        this.cornerBlurPaint = new Paint(this.cornerPaint);
    }

    public final void setShadowColor(int shadowColor) {
        // The results are passed to Paint.setColor, so they are color ints built from shadowColor
        // with the given alpha, not bare alpha values.
        startAlpha = ColorHelper.withAlpha(shadowColor, 68);
        midAlpha = ColorHelper.withAlpha(shadowColor, 20);
        endAlpha = ColorHelper.withAlpha(shadowColor, 0);
        edgePaint.setColor(startAlpha);
    }
}
