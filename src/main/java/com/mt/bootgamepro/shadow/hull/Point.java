/*
 * Immutable 2D point with finite coordinates that supplies the ordering and turn test a convex
 * hull scan needs. Its natural order sorts by y then x, polarOrder sorts other points by angle
 * around this point, and orientation gives the turn direction of three points from the sign of a
 * cross product.
 */
package com.mt.bootgamepro.shadow.hull;

import java.util.Comparator;

public class Point implements Comparable
{
    public final Comparator<Point> polarOrder = new PolarAngleComparator();
    private final double x, y;
    
    public Point(double x, double y)
    {
        if (Double.isInfinite(x) || Double.isInfinite(y))
            throw new IllegalArgumentException("Coordinates must be finite");
        if (Double.isNaN(x) || Double.isNaN(y))
            throw new IllegalArgumentException("Coordinates cannot be NaN");
        // turn -0.0 into 0.0
        if (y == 0.0)
            y = 0.0;
        if (x == 0.0)
            x = 0.0;
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    // orders by y, then by x
    public int compareByPosition(Point that)
    {
        if (this.y < that.y) return -1;
        if (this.y > that.y) return +1;
        if (this.x < that.x) return -1;
        if (this.x > that.x) return +1;
        return 0;
    }

    @Override
    public int compareTo(Object obj)
    {
        return compareByPosition((Point) obj);
    }

    /**
     * Inner class, so it measures angles from the enclosing point's x and y; each Point owns its
     * own instance in polarOrder.
     */
    private class PolarAngleComparator implements Comparator
    {
        public int compareAngle(Point a, Point b)
        {
            double ay = a.y - y;
            double ax = a.x - x;

            double by = b.y - y;
            double bx = b.x - x;

            // A point at or above the reference row (ay >= 0) comes before one below it, splitting
            // the circle into an upper and a lower half.
            if ((ay >= 0 && by < 0) || (by >= 0 && ay < 0))
                return ay >= 0 ? -1 : +1;

            if (ay == 0 && by == 0)
            {
                if ((ax >= 0 && bx < 0) || (bx >= 0 && ax < 0))
                    return ax >= 0 ? -1 : +1;
                return 0;
            }

            // Same half: a comes first when the turn from the reference through a to b is
            // counter-clockwise; from (0,0), a = (1,0) and b = (0,1) give orientation +1, so -1
            // and a sorts first.
            return -Point.orientation(Point.this, a, b);
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            Point a = (Point) o1;
            Point b = (Point) o2;
            return compareAngle(a, b);
        }
    }

    // sign of the cross product: -1 clockwise, +1 counter-clockwise, 0 collinear
    public static int orientation(Point a, Point b, Point c)
    {
        // Twice the signed triangle area; for a = (0,0), b = (1,0), c = (0,1) it is 1*1 - 0*0 = 1,
        // giving +1, compared with zero exactly, with no tolerance.
        double area2 = (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
        if (area2 < 0) return -1;
        else if (area2 > 0) return +1;
        else return  0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj == null) 
            return false;
        if (obj.getClass() != this.getClass())
            return false;
        Point that = (Point) obj;
        return this.x == that.x && this.y == that.y;
    }

    @Override
    public int hashCode()
    {
        // Double.hashCode differs for 0.0 and -0.0, which is why the constructor folds -0.0 into
        // 0.0, so equal points get equal hashes.
        int hash1 = ((Double) x).hashCode();
        int hash2 = ((Double) y).hashCode();
        return 31 * hash1 + hash2;
    }

    @Override
    public String toString()
    {
        return "(" + x + ", " + y + ")";
    }
}
