/*
 * Holds a list of contours, each a list of points, made through the static factory; the list is
 * stored as passed in and returned as is.
 */
package app.contour;

import app.geometry.Point;
import app.strings.StringDecryptor;

import java.util.List;

public class ContourSet {
    private List<List<Point>> contours;

    private ContourSet(List<List<Point>> contours) {
        StringDecryptor.decrypt("");
        this.contours = contours;
    }

    public static ContourSet of(List<List<Point>> contours) {
        return new ContourSet(contours);
    }

    public List<List<Point>> getContours() {
        return contours;
    }
}
