/*
 * Records a position with its HSV color and the packed color derived from it. update copies the
 * given HSV values in and recomputes the color, and distanceSquared lets callers compare how near
 * a point is.
 */
package app.colorpicker;

import android.graphics.Color;

public class ColorPoint {
    private float x;
    private float y;
    private int color;
    private float[] hsv = new float[3];
    /**
     * Allocated on first use and then reused, so each withValue call returns the same array;
     * callers that keep a result must copy it.
     */
    private float[] hsvBuffer;

    public ColorPoint(float x, float y, float[] hsv) {
        update(x, y, hsv);
    }

    public int getColor() {
        return color;
    }

    @SuppressWarnings("SameParameterValue")
    public float[] withValue(float value) {
        if (hsvBuffer == null) {
            hsvBuffer = hsv.clone();
        }
        hsvBuffer[0] = hsv[0];
        hsvBuffer[1] = hsv[1];
        hsvBuffer[2] = value;
        return hsvBuffer;
    }

    public float[] getHsv() {
        // Returns the internal array itself; changing it does not recompute color until update is
        // called.
        return hsv;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void update(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        this.hsv[0] = hsv[0];
        this.hsv[1] = hsv[1];
        this.hsv[2] = hsv[2];
        // The color is recomputed here, so it always matches the last copied HSV values.
        color = Color.HSVToColor(this.hsv);
    }

    public double distanceSquared(float x, float y) {
        double dx = this.x - x;
        double dy = this.y - y;
        // The squared distance is enough to compare which point is nearer, so no square root is
        // taken.
        return dx * dx + dy * dy;
    }
}
