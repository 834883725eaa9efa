/*
 * Immutable 3D vector giving BoneBox addition, subtraction, scaling, dot and cross products,
 * length, and a finiteness check that rejects NaN or infinite components.
 */
package dev.calrivan.geometry;

public record Point(double x, double y, double z) {
    public Point add(Point other) {
        return new Point(x + other.x, y + other.y, z + other.z);
    }

    public Point subtract(Point other) {
        return new Point(x - other.x, y - other.y, z - other.z);
    }

    public Point scale(double scale) {
        return new Point(x * scale, y * scale, z * scale);
    }

    public double dot(Point other) {
        return x * other.x + y * other.y + z * other.z;
    }

    /**
     * Right-handed, so unit X crossed with unit Y gives unit Z.
     */
    public Point cross(Point other) {
        return new Point(y * other.z - z * other.y,
                z * other.x - x * other.z,
                x * other.y - y * other.x);
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public boolean finite() {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }
}
