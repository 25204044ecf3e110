/*
 * Checks which points ConvexHull keeps, and in what order, by comparing the Point strings it
 * returns.
 */
package com.mt.bootgamepro.shadow.hull;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ConvexHullTest {

    /**
     * Reads the arguments as x,y pairs, so an odd trailing value is dropped by the integer
     * division.
     */
    static List<String> vertices(double... xy) {
        Point[] points = new Point[xy.length / 2];
        for (int i = 0; i < points.length; i++) points[i] = new Point(xy[2 * i], xy[2 * i + 1]);
        List<String> out = new ArrayList<>();
        for (Point p : new ConvexHull(points).getVertices()) out.add(p.toString());
        return out;
    }

    @Test
    public void hullDropsInnerDuplicateAndCollinearPoints() {
        // Only the four corners are kept, listed clockwise from (0,4). (2,0) and (4,2) lie on
        // edges, (1,3) and (3,1) lie inside, and (4,4) and (0,0) appear twice.
        assertEquals(List.of("(0.0, 4.0)", "(4.0, 4.0)", "(4.0, 0.0)", "(0.0, 0.0)"),
                vertices(2, 2, 4, 4, 0, 0, 1, 3, 4, 0, 2, 0, 4, 2, 0, 4, 4, 4, 0, 2, 2, 4, 0, 0, 3, 1));
    }

    @Test
    public void allEqualPointsGiveThatPoint() {
        assertEquals(List.of("(1.0, 2.0)"), vertices(1, 2, 1, 2, 1, 2));
    }
}
