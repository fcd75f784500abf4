/*
 * Draws a curve model as white circles at each node, joined by white lines, over a
 * half-transparent red background, mapping unit coordinates to pixels with y flipped so that 0 is
 * the bottom edge. The touch listener holds this same model instance, so its drags change what is
 * drawn here, and it invalidates the view to trigger a redraw.
 */
package com.galnovan.onionlib.intensitymap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class IntensityMapView extends View {

    CurveModel model = new CurveModel(5) ;
    Paint backgroundPaint = new Paint() ;
    Paint linePaint ;
    float radiusScale ;


    public IntensityMapView(Context context, AttributeSet args) {
        super(context, args);
        backgroundPaint.setARGB(128,255,0,0);
        linePaint = new Paint();
        linePaint.setARGB(255,255,255,255);
        linePaint.setStrokeWidth(2.0f);
        radiusScale = 0.05f ;

        setOnTouchListener(new NodeTouchListener(model));
    }

    private float toViewX(float x,Rect bounds){
       return bounds.width()*x ;
    }

    /**
     * Flips y: with a height of 300, y = 0.25 maps to 225 and y = 1 maps to the top edge.
     */
    private float toViewY(float y,Rect bounds){
        return bounds.height()-bounds.height()*y ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect clipBounds = canvas.getClipBounds();
        canvas.drawRect(
                clipBounds.left,clipBounds.top,clipBounds.right,clipBounds.bottom,backgroundPaint);
        // The radius is 5% of the shorter side, for example 15 px for a 400 by 300 clip.
        float radius = radiusScale*Math.min(
                clipBounds.width(),clipBounds.height()) ;

        for (int i = 0;i < model.size();i++){
            Node node = model.getNode(i);
            canvas.drawCircle(node.getX()*clipBounds.width(),
                    clipBounds.height()-node.getY()*clipBounds.height(),
                    radius,linePaint);
        }

        for (int i = 0;i < model.size()-1;i++){
            Node n1 = model.getNode(i);
            Node n2 = model.getNode(i + 1);
            canvas.drawLine(toViewX(n1.getX(),clipBounds),
                    toViewY(n1.getY(), clipBounds),
                    toViewX(n2.getX(),clipBounds),
                    toViewY(n2.getY(), clipBounds),linePaint);
        }
    }
}
