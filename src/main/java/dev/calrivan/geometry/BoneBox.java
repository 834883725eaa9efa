/*
 * Represents one body part as an oriented box and tests segments against it, in coordinates
 * relative to a root point. valid() screens boxes before storage, which keeps the determinant
 * divided by in local() away from zero. intersect() maps a segment into the box's unit cube
 * through local() and runs a slab test there.
 */
package dev.calrivan.geometry;

import dev.calrivan.BodyPart;

import java.util.OptionalDouble;

/** A rigid visual body part as a point plus three oriented half-axes. */
public record BoneBox(BodyPart part, Point center, Point axisX, Point axisY, Point axisZ) {
    /**
     * The center must lie within maxRadius of the root, and each axis length must be between 1E-3
     * and maxRadius. The triple product must also exceed 1% of the product of the axis lengths;
     * orthogonal axes reach 100%, so nearly flat boxes fail.
     */
    public boolean valid(double maxRadius) {
        if (part == null || !center.finite() || !axisX.finite() || !axisY.finite() || !axisZ.finite())
            return false;
        double volume = axisX.length() * axisY.length() * axisZ.length();
        return center.length() <= maxRadius && axisX.length() >= 1E-3 && axisY.length() >= 1E-3
                && axisZ.length() >= 1E-3
                && axisX.length() <= maxRadius && axisY.length() <= maxRadius && axisZ.length() <= maxRadius
                && Math.abs(axisX.dot(axisY.cross(axisZ))) > volume * 0.01;
    }

    /**
     * Bits 0, 1 and 2 of index choose the sign of axisX, axisY and axisZ; index 5 gives center + X
     * - Y + Z.
     */
    public Point corner(int index) {
        Point result = center;
        result = result.add(axisX.scale((index & 1) == 0 ? -1.0 : 1.0));
        result = result.add(axisY.scale((index & 2) == 0 ? -1.0 : 1.0));
        return result.add(axisZ.scale((index & 4) == 0 ? -1.0 : 1.0));
    }

    /**
     * Solves value = aX + bY + cZ by Cramer's rule, so the box becomes the cube [-1, 1]^3.
     */
    private Point local(Point value) {
        double determinant = axisX.dot(axisY.cross(axisZ));
        return new Point(value.dot(axisY.cross(axisZ)) / determinant,
                value.dot(axisZ.cross(axisX)) / determinant,
                value.dot(axisX.cross(axisY)) / determinant);
    }

    /** Slab test in the box's unit space; returns the entry fraction along start..end. */
    public OptionalDouble intersect(Point start, Point end) {
        Point from = local(start.subtract(center));
        Point delta = local(end.subtract(start));
        double near = 0;
        double far = 1;
        double[] origin = new double[]{from.x(), from.y(), from.z()};
        double[] change = new double[]{delta.x(), delta.y(), delta.z()};
        for (int axis = 0; axis < 3; axis++) {
            // A segment parallel to this slab can only hit if it already lies between the slab's
            // faces.
            if (Math.abs(change[axis]) < 1E-10) {
                if (origin[axis] < -1 || origin[axis] > 1) return OptionalDouble.empty();
                continue;
            }
            // With origin -3 and change 4, first = 0.5 and second = 1, which narrows the interval
            // to [0.5, 1].
            double first = (-1 - origin[axis]) / change[axis];
            double second = (1 - origin[axis]) / change[axis];
            near = Math.max(near, Math.min(first, second));
            far = Math.min(far, Math.max(first, second));
            if (near > far) return OptionalDouble.empty();
        }
        // near stays 0 when start is already inside the box.
        return OptionalDouble.of(near);
    }
}
