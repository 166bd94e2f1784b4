/*
 * Immutable point whose z is NaN when made by ofXY, the only factory. equals compares x and y with
 * exact double comparison, so 0.0 and -0.0 match, and it counts two NaN z values as equal, so two
 * points from ofXY match on x and y alone.
 */
package app.geometry;

import app.strings.StringDecryptor;

import java.util.Objects;

public class Point {
    private final double x;
    private final double y;
    private final double z;

    private Point(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Point ofXY(double x, double y) {
        return new Point(x, y, Double.NaN);
    }

    public double getZ() {
        return z;
    }

    public double getY() {
        return y;
    }

    public double getX() {
        return x;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Point)) {
            return false;
        } else if (o == this) {
            return true;
        } else {
            Point point = (Point) o;
            if (point.getY() != this.y) {
                return false;
            }

            if (point.getX() != this.x) {
                return false;
            }

            // One NaN z and one real z never match, e.g. NaN against 1.0 returns false.
            if (Double.isNaN(point.getZ()) != Double.isNaN(this.z)) {
                return false;
            } else {
                // Here both z are NaN or both are real: NaN gives true, while real values must be
                // exactly equal.
                return !Double.isNaN(this.z) && point.getZ() != this.z ? false : true;
            }
        }
    }

    @Override
    public int hashCode() {
        // adding 0.0 turns -0.0, which equals 0.0, into 0.0
        return Objects.hash(x + 0.0, y + 0.0, z + 0.0);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(""));
        sb.append(this.x);
        sb.append(StringDecryptor.decrypt(""));
        sb.append(this.y);
        sb.append(StringDecryptor.decrypt(""));
        sb.append(this.z);
        sb.append(StringDecryptor.decrypt(""));
        return sb.toString();
    }
}
