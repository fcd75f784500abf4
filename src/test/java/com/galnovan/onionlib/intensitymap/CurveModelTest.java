/*
 * Checks CurveModel and Node through their public calls: the minimum node count, the nearest-node
 * lookup, and where moves end once bounds have been updated.
 */
package com.galnovan.onionlib.intensitymap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class CurveModelTest {

    @Test
    public void nearestNodeBoundsAndClamping() {
        // A model of one node is rejected, while five nodes give indices 0 to 4.
        assertThrows(IllegalArgumentException.class, () -> new CurveModel(1));
        CurveModel model = new CurveModel(5);
        assertEquals(0, model.findNearestNode(0.125f, 0.125f));
        // A point outside the unit square is still expected to map to the last node.
        assertEquals(4, model.findNearestNode(2f, 2f));

        model.getNode(1).moveWithinBounds(0.1f, 0.2f);
        model.getNode(3).moveWithinBounds(0.9f, 0.6f);
        model.updateBounds();
        // Nodes 1 and 3 move before updateBounds runs; the nodes moved afterwards are expected to
        // stop at those neighbours' values, 0.2 and 0.6 in y and 0.1 in x.
        model.getNode(0).moveWithinBounds(1f, 1f);
        model.getNode(4).moveWithinBounds(0f, 0f);
        model.getNode(2).moveWithinBounds(0f, 1f);
        assertEquals("0.000000, 0.200000", position(model.getNode(0)));
        assertEquals("1.000000, 0.600000", position(model.getNode(4)));
        assertEquals("0.100000, 0.600000", position(model.getNode(2)));

        Node inverted = new Node(0.5f, 0.5f, 0.8f, 0.8f, 0.2f, 0.2f);
        inverted.moveWithinBounds(0.5f, 0.5f);
        assertEquals("0.200000, 0.200000", position(inverted));
    }

    private static String position(Node node) {
        // Formatting to six decimals lets positions be compared as strings, without a float
        // tolerance.
        return String.format("%f, %f", node.getX(), node.getY());
    }
}
