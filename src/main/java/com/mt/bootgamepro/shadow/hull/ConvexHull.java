/*
 * Computes the convex hull of a point array once, in the constructor, with a Graham scan. Points
 * are ordered by y then x to find the lowest one, then by polar angle around it. Each later point
 * pops vertices that would not make a strict left turn, so collinear points are left off the hull.
 * getVertices copies the resulting stack out.
 */
package com.mt.bootgamepro.shadow.hull;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Stack;

// Convex hull of a point set, built with a Graham scan
public class ConvexHull
{
    private static final boolean assertionsOff = true;

    private Deque<Point> stack = new ArrayDeque();
    
    public ConvexHull(Point[] points)
    {
        int n = points.length;
        
        Point[] sorted = new Point[n];
        System.arraycopy(points, 0, sorted, 0, n);
        Arrays.sort(sorted);

        // sort the remaining points by polar angle around the lowest point
        Arrays.sort(sorted, 1, n, sorted[0].polarOrder);

        stack.push(sorted[0]);
        int i = 1;
        // Skips copies of the lowest point; if every point equals it, the hull is that single
        // point.
        for (; i < n && sorted[0].equals(sorted[i]); ++i) { }
        if (i == n)
            return;
 
        int j = i + 1;
        // Skips points collinear with the lowest point and the first distinct one, keeping only
        // the last of that run.
        for (; j < n && Point.orientation(sorted[0], sorted[i], sorted[j]) == 0; ++j) { }
        stack.push(sorted[j - 1]);
 
        for (int k = j; k < n; ++k)
        {
            Point top = stack.pop();
            // An orientation of 0 or less is a right turn or a straight line, so top is dropped.
            while (Point.orientation(stack.peek(), top, sorted[k]) <= 0)
            {
                top = stack.pop();
            }
            stack.push(top);
            stack.push(sorted[k]);
        }

        if (!assertionsOff && !isConvex())
            throw new AssertionError();
    }
    
    private boolean isConvex()
    {
        int n = stack.size();
        if (n <= 2)
            return true;

        Point[] points = new Point[n];
        int k = 0;
        for (Point p : getVertices())
            points[k++] = p;

        for (int i = 0; i < n; ++i)
            if (Point.orientation(points[i], points[(i+1) % n], points[(i+2) % n]) <= 0)
                return false;

        return true;
    }
    
    public Iterable<Point> getVertices()
    {
        Stack<Point> hull = new Stack<Point>();
        for (Point p : stack)
            hull.push(p);
        return hull;
    }
}
