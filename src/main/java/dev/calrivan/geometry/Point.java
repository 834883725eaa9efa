package dev.calrivan.geometry;

public record Point(double horizontal, double vertical, double depth) {
    public Point add(Point other) {
        return new Point(horizontal + other.horizontal, vertical + other.vertical, depth + other.depth);
    }

    public Point subtract(Point other) {
        return new Point(horizontal - other.horizontal, vertical - other.vertical, depth - other.depth);
    }

    public Point scale(double scale) {
        return new Point(horizontal * scale, vertical * scale, depth * scale);
    }

    public double dot(Point other) {
        return horizontal * other.horizontal + vertical * other.vertical + depth * other.depth;
    }

    public Point cross(Point other) {
        return new Point(vertical * other.depth - depth * other.vertical,
                depth * other.horizontal - horizontal * other.depth,
                horizontal * other.vertical - vertical * other.horizontal);
    }

    public double length() {
        return Math.sqrt(dot(this));
    }

    public boolean finite() {
        return Double.isFinite(horizontal) && Double.isFinite(vertical) && Double.isFinite(depth);
    }
}
