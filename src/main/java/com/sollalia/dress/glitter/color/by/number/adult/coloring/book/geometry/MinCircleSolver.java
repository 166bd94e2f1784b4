/*
 * Finds the interior point farthest from every contour by best-first search over square cells,
 * each queued with a bound on the distance any of its points could reach. solve seeds a grid over
 * the outer contour's box, keeps the best centre seen and splits only cells that could still beat
 * it by more than precision; distances come from signedDistance.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.geometry;

import app.contour.ContourSet;
import app.geometry.Point;

import java.util.List;
import java.util.PriorityQueue;

/**
 * Finds where a region's number goes: the centre of the largest circle that fits inside the
 * region, searched over a grid of cells that are split while they may still hold a better centre.
 */
public class MinCircleSolver {

    private static final double SQRT2 = Math.sqrt(2);

    /**
     * @param contourSet the region's outline: its first contour the outside, any later ones holes
     * @param precision how close to the largest radius the search goes
     * @return the centre's x and y, and the radius of the circle there
     */
    public static double[] solve(ContourSet contourSet, double precision) {
        List<List<Point>> contours = contourSet.getContours();
        double minX = Double.POSITIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        for (Point p : contours.get(0)) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        double width = maxX - minX;
        double height = maxY - minY;
        double cellSize = Math.min(width, height);
        // The negated test also rejects NaN; a point or a line has no area, so a single point (3,
        // 4) returns {3, 4, 0}.
        if (!(cellSize > 0)) {
            return new double[] {minX, minY, 0};
        }

        // a cell: centre x, centre y, half size, distance to the outline, best distance it may hold
        PriorityQueue<double[]> cells = new PriorityQueue<>((a, b) -> Double.compare(b[4], a[4]));
        double half = cellSize / 2;
        // Cells are squares of the shorter side, so a 100 by 40 box gets three cells across, the
        // last overhanging it.
        for (double x = minX; x < maxX; x += cellSize) {
            for (double y = minY; y < maxY; y += cellSize) {
                cells.add(cell(x + half, y + half, half, contours));
            }
        }
        // The box centre, with size 0, is the first best guess that pruning compares against.
        double[] best = cell(minX + width / 2, minY + height / 2, 0, contours);
        while (!cells.isEmpty()) {
            // The reversed comparator makes poll return the cell with the highest bound.
            double[] cell = cells.poll();
            if (cell[3] > best[3]) {
                best = cell;
            }
            // A cell is dropped unsplit when no point inside can beat the best by more than
            // precision; best only grows, so once one cell fails all the rest fail too, though
            // they are still polled.
            if (cell[4] - best[3] <= precision) {
                continue;
            }
            half = cell[2] / 2;
            cells.add(cell(cell[0] - half, cell[1] - half, half, contours));
            cells.add(cell(cell[0] + half, cell[1] - half, half, contours));
            cells.add(cell(cell[0] - half, cell[1] + half, half, contours));
            cells.add(cell(cell[0] + half, cell[1] + half, half, contours));
        }
        // A centre outside the region has a negative distance, so the radius is clamped to 0.
        return new double[] {best[0], best[1], Math.max(best[3], 0)};
    }

    private static double[] cell(double x, double y, double half, List<List<Point>> contours) {
        double distance = signedDistance(x, y, contours);
        // The bound adds the half diagonal, the farthest a point of the cell lies from its centre:
        // half 50 at distance 50 bounds at about 120.7.
        return new double[] {x, y, half, distance, distance + half * SQRT2};
    }

    /** Distance from (x, y) to the nearest contour: positive inside the region, negative outside. */
    private static double signedDistance(double x, double y, List<List<Point>> contours) {
        boolean inside = false;
        double minSquared = Double.POSITIVE_INFINITY;
        for (List<Point> contour : contours) {
            // j trails i, starting at the last point, so each point pairs with its predecessor and
            // the ring closes without repeating its first point.
            for (int i = 0, j = contour.size() - 1; i < contour.size(); j = i++) {
                Point a = contour.get(i);
                Point b = contour.get(j);
                // Even-odd crossing of a ray to the right: the edge must straddle y, which also
                // keeps the division off zero. All contours toggle one flag, so a point inside a
                // hole counts as outside.
                if ((a.getY() > y) != (b.getY() > y)
                        && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                    inside = !inside;
                }
                minSquared = Math.min(minSquared, segmentDistanceSquared(x, y, a, b));
            }
        }
        return (inside ? 1 : -1) * Math.sqrt(minSquared);
    }

    private static double segmentDistanceSquared(double x, double y, Point a, Point b) {
        double px = a.getX();
        double py = a.getY();
        double dx = b.getX() - px;
        double dy = b.getY() - py;
        // A zero-length segment keeps point a; otherwise t is clamped to the segment, e.g. (5, 5)
        // against (0, 0)-(10, 0) gives t 0.5, nearest (5, 0), result 25.
        if (dx != 0 || dy != 0) {
            double t = ((x - px) * dx + (y - py) * dy) / (dx * dx + dy * dy);
            if (t > 1) {
                px = b.getX();
                py = b.getY();
            } else if (t > 0) {
                px += dx * t;
                py += dy * t;
            }
        }
        dx = x - px;
        dy = y - py;
        return dx * dx + dy * dy;
    }
}
