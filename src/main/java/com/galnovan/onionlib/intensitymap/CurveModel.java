/*
 * Holds an ordered list of nodes forming a piecewise-linear curve over the unit square, first
 * spaced evenly on the diagonal from (0,0) to (1,1). Each node's bounds come from its neighbours'
 * positions, so a moved node cannot pass them, and updateBounds must run after a move to refresh
 * them.
 */
package com.galnovan.onionlib.intensitymap;

import java.util.ArrayList;
import java.util.List;

public class CurveModel {
    List<Node> nodes;

    public CurveModel(int nNodes) {

        if (nNodes<2) throw new IllegalArgumentException("at least 2 nodes are required");
        nodes = new ArrayList<>();
        initNodes(nNodes);
    }

    /**
     * With 5 nodes, dx = dy = 0.25: the interior nodes sit at 0.25, 0.5 and 0.75, each bounded by
     * its neighbours, and both end nodes have equal min and max x, so they can only slide
     * vertically.
     */
    private void initNodes(int nNodes){
        int nFreeNodes = nNodes-2;
        int nGaps = nNodes-1;
        float dx = 1f/nGaps ;
        float dy = 1f/nGaps;

        // initialise the two end nodes and the intermediate nodes between them
        Node node = new Node(0,0,0,0,0,dy) ;
        nodes.add(node);
        for(int i=0;i<nFreeNodes;i++){
            node = new Node((i+1)*dx,(i+1)*dy,i*dx,i*dy,(i+2)*dx,(i+2)*dy) ;
            nodes.add(node);
        }
        node = new Node(1,1,1,1-dy,1,1) ;
        nodes.add(node);
    }

    public int size(){
        return nodes.size();
    }

    /**
     * Squared distance gives the same ordering as true distance without a square root, and on a
     * tie the lower index wins because the test is strict.
     */
    public int findNearestNode(float x,float y){
        float bestDis = Float.MAX_VALUE;
        int bestIndex = -1;
        for (int i = 0;i < size();i++){
            Node node = getNode(i);
            float dis = (node.getX() - x)*(node.getX() - x) +
                    (node.getY() - y)*(node.getY() - y);
            if (dis < bestDis){
                bestDis = dis;
                bestIndex = i;
            }
        }
        return bestIndex;
    }

    public Node getNode(int i){
       return nodes.get(i) ;
    }

    public void updateBounds(){
        Node endNode = getNode(0);
        endNode.setMaxBounds(0, getNode(1).getY());
        endNode = getNode(size()-1);
        endNode.setMinBounds(1, getNode(size() - 2).getY());

        for (int i = 1;i < size()-1;i++){
            Node node = getNode(i);
            Node prev = getNode(i-1);
            Node next = getNode(i+1);
            node.setMinBounds(prev.getX(),prev.getY());
            node.setMaxBounds(next.getX(),next.getY());
        }
    }
}
