/*
 * Turns touches on a view into edits of a shared curve model. A press picks the node nearest the
 * touch and moves it there, and drags keep moving that node within its bounds. Release or cancel
 * clears the selection and recomputes all bounds, which is enough because only the selected node
 * moves during a drag.
 */
package com.galnovan.onionlib.intensitymap;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class NodeTouchListener implements View.OnTouchListener {

    private CurveModel model;
    /**
     * -1 means no node is selected, so move events that arrive without a prior press do nothing.
     */
    int selectedIndex = -1 ;

    public NodeTouchListener(CurveModel model){
        this.model = model;
    }


    private boolean onDrag(View view,MotionEvent motionEvent){
        if (selectedIndex != -1){
            float x = motionEvent.getX()/view.getWidth() ;
            float y = 1f-motionEvent.getY()/view.getHeight();
            model.getNode(selectedIndex).moveWithinBounds(x,y);
            view.invalidate();
        }
        return true ;
    }

    private boolean onRelease(View view,MotionEvent motionEvent){
        selectedIndex = -1 ;
        model.updateBounds();

        return true ;
    }

    private boolean onPress(View view,MotionEvent motionEvent){


        // Pixels become unit coordinates with y flipped: in a 400 by 300 view, a touch at (100,
        // 75) gives (0.25, 0.75).
        float x = motionEvent.getX()/view.getWidth() ;
        float y = 1f-motionEvent.getY()/view.getHeight();

        selectedIndex = model.findNearestNode(x,y);
        Node node = model.getNode(selectedIndex);
        node.moveWithinBounds(x, y);
        Log.i("touch down",String.format("%f, %f",x,y));
        Log.i("nodePos", String.format("%f, %f", node.getX(), node.getY()));
        view.invalidate();
        // Returning true for the down event keeps the following move and up events coming to this
        // listener.
        return true ;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.i("OnionLib", "touch") ;
        boolean result = false ;
        // A cancel ends the drag as a release does. Any other action returns false and leaves the
        // selection as it is.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_MOVE:
                result = onDrag(view, motionEvent);
                break ;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                result = onRelease(view,motionEvent);
                break ;
            case MotionEvent.ACTION_DOWN:
                result = onPress(view,motionEvent);
                break ;
        }
        return result;
    }
}
