package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Spotlight tutorial (replacement for the merged spotlight library): a rounded rectangle of the
 * given height and width and corner radius, in pixels, cut out of the spotlight's mask.
 */
public class SpotlightShape {
    public final float height;
    public final float width;
    public final float radius;

    public SpotlightShape(float height, float width, float radius) {
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    /** Draws the shape centred on point, at scale (0 to 1) of its full size. */
    public void draw(Canvas canvas, PointF point, float scale, Paint paint) {
        float halfWidth = width * scale / 2f;
        float halfHeight = height * scale / 2f;
        canvas.drawRoundRect(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight,
                radius * scale, radius * scale, paint);
    }
}
