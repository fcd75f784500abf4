/*
 * A curve point that can only move inside a box: moveWithinBounds clamps x and y each into its own
 * [min, max] range, and the bound setters return the node so calls can be chained.
 */
package com.galnovan.onionlib.intensitymap;

public class Node {

    float x;
    float y;
    private float minX,minY,maxX,maxY;

    public Node(float x,float y,float minX,float minY,float maxX, float maxY){
        this.x=x;
        this.y=y;
        this.minX=minX;
        this.minY=minY;
        this.maxX=maxX;
        this.maxY=maxY;
    }

    public float getX(){ return x;}
    public Node setMinBounds(float x,float y){
        minX=x;
        minY=y;
         return this;
    }
    public float getY(){ return y; }
    public Node setMaxBounds(float x,float y){
        maxX=x;
        maxY=y;
        return this;
    }

    /**
     * With x bounds of [0.25, 0.75], a request for 0.9 leaves x at 0.75.
     */
    public void moveWithinBounds(float xNew, float yNew){
        x = Math.min(maxX,Math.max(minX,xNew));
        y = Math.min(maxY,Math.max(minY,yNew));
    }

    @Override
    public String toString(){
        return String.format("%f, %f, [%f, %f, %f, %f]",x,y,minX,minY,maxX,maxY) ;
    }
}
