/*
 * Renders one full frame of the graph onto the view's surface on its own thread. Under the lock on
 * view.holder, it sets the view's locked flag and clears the canvas with the background colour. It
 * then draws both axes with arrow heads, tick marks and optional number labels, and after that an
 * optional dashed grid. Finally it passes the canvas to FunctionGraphView.drawFunctions and posts
 * it. Every position and size comes from view.settings, read while the frame is drawn.
 */
package com.zh.functiongraph;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

final class GraphDrawThread extends Thread{
	private FunctionGraphView view;
	
	GraphDrawThread(FunctionGraphView view)
	{
		this.view=view;
	}
	@Override
	public void run()
	{
		// Holding the holder's monitor keeps two of these threads from drawing the same surface at
		// once; locked stays true only between lockCanvas and unlockCanvasAndPost.
		synchronized (view.holder) {
            view.locked=true;
            final Canvas c=view.holder.lockCanvas();
            //清空画布
            c.drawColor(view.settings.axesBackgroundColor);
            //画直角坐标系
            Log.v("FunctionGraphView",view.settings.coordinateX+","+view.settings.coordinateY);
            // The x axis spans the full width at coordinateY. The two short lines after it form an
            // arrow head 10 pixels back from the right edge.
            c.drawLine(0,view.settings.coordinateY,view.settings.width,view.settings.coordinateY,view.settings.axesPaint);
            c.drawLine(view.settings.width,view.settings.coordinateY,view.settings.width-10,view.settings.coordinateY-10,view.settings.axesPaint);
            c.drawLine(view.settings.width,view.settings.coordinateY,view.settings.width-10,view.settings.coordinateY+10,view.settings.axesPaint);
            
            // The y axis spans the full height at coordinateX, and its arrow head is at the top
            // because screen y grows downward.
            c.drawLine(view.settings.coordinateX,view.settings.height,view.settings.coordinateX,0,view.settings.axesPaint);
            c.drawLine(view.settings.coordinateX,0,view.settings.coordinateX-10,10,view.settings.axesPaint);
            c.drawLine(view.settings.coordinateX,0,view.settings.coordinateX+10,10,view.settings.axesPaint);
            final Paint.FontMetrics metrics = view.settings.textPaint.getFontMetrics();
            // This is half the text line height. X labels sit 1.5 line heights below the axis, and
            // y labels are moved down by half a line to centre them on the tick.
            int height=(int) Math.ceil(metrics.descent - metrics.ascent);
            height/=2;
            //X轴
            int c1=0;
            //正方向
            for (int i = view.settings.coordinateX; i < view.settings.width-view.settings.margin; i+=view.settings.unitSizeX) {
                //画刻度
                c.drawLine(i,view.settings.coordinateY,i,view.settings.coordinateY-view.settings.unitHeight,view.settings.axesPaint);
                //画数字
                if (view.settings.showText&& c1 % view.settings.showTextCount == 0&&c1!=0)
                {
                    // Labels appear on every showTextCount-th tick except the origin: with
                    // showTextCount 5 and perUnitX 2, ticks 5 and 10 read "10" and "20".
                    // showTextCount must be non-zero when labels are on, or the modulo throws.
                    // unitSizeX must be positive, or this loop never ends.
                    String t=String.valueOf(c1*view.settings.perUnitX);
                    float width=view.settings.textPaint.measureText(t);
                    // The label is centred horizontally on its tick.
                    c.drawText(t,i-width/2f,view.settings.coordinateY+height*3,view.settings.textPaint);
                }
                c1++;
            }
            c1=0;
            // The negative half starts again at the origin and walks left until the margin, so the
            // origin tick is drawn twice. Its labels carry a minus sign.
            for (int i = view.settings.coordinateX; i > view.settings.margin; i-=view.settings.unitSizeX) {
                //画刻度
                c.drawLine(i,view.settings.coordinateY,i,view.settings.coordinateY-view.settings.unitHeight,view.settings.axesPaint);
                //画数字
                if (view.settings.showText&& c1 % view.settings.showTextCount == 0&&c1!=0)
                {
                    String t=String.valueOf(-c1*view.settings.perUnitX);
                    float width=view.settings.textPaint.measureText(t);
                    c.drawText(t,i-width/2f,view.settings.coordinateY+height*3,view.settings.textPaint);
                }
                c1++;
            }

            //y轴
            c1=0;
            //正方向
            for (int i = view.settings.coordinateY; i > view.settings.margin; i-=view.settings.unitSizeY) {
                //画刻度
                c.drawLine(view.settings.coordinateX,i,view.settings.coordinateX+view.settings.unitHeight,i,view.settings.axesPaint);
                //画数字
                if (view.settings.showText&& c1 % view.settings.showTextCount == 0&&c1!=0)
                {
                    // The positive y half walks upward, which means decreasing screen y. Its
                    // labels are right-aligned just left of the tick mark.
                    String t=String.valueOf(c1*view.settings.perUnitY);
                    float width=view.settings.textPaint.measureText(t);
                    c.drawText(t,view.settings.coordinateX-view.settings.unitHeight-width,i+height,view.settings.textPaint);
                }
                c1++;
            }
            c1=0;
            //反方向
            for (int i = view.settings.coordinateY;i<view.settings.height-view.settings.margin;i+=view.settings.unitSizeY) {
                //画刻度
                c.drawLine(view.settings.coordinateX,i,view.settings.coordinateX+view.settings.unitHeight,i,view.settings.axesPaint);
                //画数字
                if (view.settings.showText&& c1 % view.settings.showTextCount == 0&&c1!=0)
                {
                    String t=String.valueOf(-c1*view.settings.perUnitY);
                    float width=view.settings.textPaint.measureText(t);
                    c.drawText(t,view.settings.coordinateX-view.settings.unitHeight-width,i+height,view.settings.textPaint);
                }
                c1++;
            }

            //画网格

            if (view.settings.showGrid) {
                // Each grid line is dashed: a row of 5-pixel strokes spaced labelSpacing apart
                // between the margins.
                float x2 = view.settings.coordinateX;
                // This is the pixel spacing of vertical grid lines, gridSize units apart. With
                // unitSizeX 40, perUnitX 2 and gridSize 1, the step is 20 pixels. The step must be
                // positive, or the loops below never end.
                float xd=view.settings.unitSizeX/view.settings.perUnitX*view.settings.gridSize;
                //右
                while (x2 < view.settings.width - view.settings.margin) {
                    int y1 = view.settings.margin;
                    while (y1 < view.settings.height - view.settings.margin) {
                        c.drawLine(x2, y1, x2, y1 + 5, view.settings.gridPaint);
                        y1 += view.settings.labelSpacing;
                    }
                    // Float positions keep a fractional step from being truncated.
                    x2+=xd;
                }
                x2 = view.settings.coordinateX;
                // The origin's y is saved here because the passes below reuse x2.
                float y = view.settings.coordinateY;
                //左
                while (x2 > view.settings.margin) {
                    int y1 = view.settings.margin;
                    while (y1 < view.settings.height - view.settings.margin) {
                        c.drawLine(x2, y1, x2, y1 + 5, view.settings.gridPaint);
                        y1 += view.settings.labelSpacing;
                    }
                    x2-=xd;
                }
                // Horizontal lines follow the same spacing rule, using the y settings.
                float xd1=view.settings.unitSizeY/view.settings.perUnitY*view.settings.gridSize;
                //下
                while (y < view.settings.height - view.settings.margin) {
                    x2 = view.settings.margin;
                    while (x2 < view.settings.width - view.settings.margin) {
                        c.drawLine(x2, y, x2 + 5, y, view.settings.gridPaint);
                        x2 += view.settings.labelSpacing;
                    }
                    y+=xd1;
                }
                y = view.settings.coordinateY;
                //上
                while (y > view.settings.margin) {
                    x2 = view.settings.margin;
                    while (x2 < view.settings.width - view.settings.margin) {
                        c.drawLine(x2, y, x2 + 5, y, view.settings.gridPaint);
                        x2 += view.settings.labelSpacing;
                    }
                    y-=xd1;
                }
            }
            //绘制函数图象
            FunctionGraphView.drawFunctions(view, c, view.settings);
            // Posting shows the frame; the flag is cleared only after that, still inside the lock.
            view.holder.unlockCanvasAndPost(c);
            view.locked=false;
		}
	}
}
