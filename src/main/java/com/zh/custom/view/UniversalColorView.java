/*
 * Draws a color picker made of a hue ring, a center disc showing the chosen color and a bar that
 * shades that color from black through it to white. Touches on the ring or bar set the disc's
 * color; pressing the disc and releasing inside it reports the disc color to the ColorPickListener
 * passed to init. The disc paint's color holds the choice: onDraw reads it to rebuild the bar and
 * the release handler reads it to report. The constructor calls init with green and no listener;
 * callers call init again to reseed.
 */
package com.zh.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通用颜色选择器
 */
public class UniversalColorView extends View {

    private Paint ringPaint;
    private Paint centerPaint;
	private Paint barPaint;
    
    private int[] hueColors;
    private int[] barColors;
    /**
     * True while the current gesture began on the center disc; it makes moves skip the ring and
     * bar and lets the release report the color.
     */
    private boolean inCenter;
    /**
     * Whether the pointer is still on the disc during such a gesture; onDraw uses it to pick the
     * outline's alpha.
     */
    private boolean centerSelected;
    private ColorPickListener listener;
    /**
     * When true, the next onDraw rebuilds the bar gradient around the disc color; a bar drag
     * clears it so the bar keeps its old middle color while a shade is being picked from it.
     */
    private boolean barDirty;

    public UniversalColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null,Color.GREEN);
    }
    
    /**
     * 初始化
     * @param listener 颜色选择后的处理类
     * @param defaultColor 默认初始颜色
     */
    public final void init(ColorPickListener listener, int defaultColor){
    	setBackgroundColor(Color.LTGRAY);
        this.listener = listener;
        // Red sits at both ends so the sweep closes at a full turn, and the six equal segments map
        // to angle fractions in onTouchEvent.
        hueColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
        // Centered at 0,0 because onDraw translates the canvas to the view's center before
        // drawing.
        final Shader s = new SweepGradient(0, 0, hueColors, null);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(s);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(55);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(defaultColor);
        centerPaint.setStrokeWidth(5);
        
        // Black, the seed color and white; index 1 is overwritten with the disc color whenever the
        // bar is rebuilt.
        barColors = new int[]{Color.BLACK,defaultColor,Color.WHITE};
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeWidth(10);
        barDirty = true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // With stroke width 55 this gives r = 72.5, so the ring spans radius 45 to 100 and touches
        // the edges of the 200-pixel-wide view.
        float r = 100 - ringPaint.getStrokeWidth() * 0.5f;
        canvas.translate(100, 100);
        int color = centerPaint.getColor();
        if(barDirty){
        	barColors[1] = color;
        	barPaint.setShader(new LinearGradient(-100, 0, 100, 0, barColors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawOval(new RectF(-r, -r, r, r), ringPaint);
        canvas.drawCircle(0, 0, 30, centerPaint);
        // After the translation the bar covers view y 210 to 230, which onTouchEvent tests as y
        // 110 to 130 around the center.
        canvas.drawRect(new RectF(-100, 110, 100, 130), barPaint);
        // The outline around the disc is full-strength while the pointer stays on the disc and
        // half alpha once it has slid off.
        if (inCenter) {
            centerPaint.setStyle(Paint.Style.STROKE);
            if(centerSelected){
            	centerPaint.setAlpha(255);
            }else{
            	centerPaint.setAlpha(128);
            }
            canvas.drawCircle(0, 0, 30 + centerPaint.getStrokeWidth(), centerPaint);
            // setAlpha changed the paint's color, so the saved color is restored, alpha included,
            // together with the fill style the disc needs.
            centerPaint.setStyle(Paint.Style.FILL);
            centerPaint.setColor(color);
        }
        // Reset so any redraw not caused by a bar drag follows the disc color again.
        barDirty = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 200-pixel square for ring and disc plus room below it for the bar.
        setMeasuredDimension(200, 240);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates relative to the center the drawing was translated to.
        float x = event.getX() - 100;
        float y = event.getY() - 100;
        boolean inCircle = Math.sqrt(x * x + y * y) <= 30.0f;
        // Only an outer bound: the disc and the hole inside the ring also pass it, so touches in
        // the hole pick a hue too.
        boolean inRing = Math.sqrt(x * x + y * y) <= 100.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	// Assignment, not comparison: records whether this gesture started on the disc and
            	// falls through to the move handling when it did not.
            	if(inCenter = inCircle){
            		centerSelected = true;
            		invalidate();
            		break;
            	}
            	// 未按在中心圆内时，按下与拖动同样处理
            case MotionEvent.ACTION_MOVE:
            	// During a disc gesture moves only toggle the selection, redrawing just when it
            	// changes.
            	if(inCenter){
            		if(centerSelected != inCircle){
            			centerSelected = inCircle;
            			invalidate();
            		}
            	}else if(y<=130 && y>=110 && x>=-100 && x<=100){
            		int startColor;
            		int endColor;
            		float step;
            		// Left half blends black toward the middle color, right half the middle color
            		// toward white: x=-50 gives step 0.5 between black and the middle, x=50 gives
            		// 0.5 between the middle and white.
            		if(x < 0){
            			startColor = barColors[0];
            			endColor = barColors[1];
            			step = (x + 100)/100;
            		}else{
            			startColor = barColors[1];
            			endColor = barColors[2];
            			step = (x )/100;
            		}
            		int alpha = interpolate(Color.alpha(startColor), Color.alpha(endColor), step);
            		int red = interpolate(Color.red(startColor), Color.red(endColor), step);
            		int green = interpolate(Color.green(startColor), Color.green(endColor), step);
            		int blue = interpolate(Color.blue(startColor), Color.blue(endColor), step);
            		centerPaint.setColor(Color.argb(alpha, red, green, blue));
            		barDirty = false;
            		invalidate();
            	}else if (inRing){
            		// Angle as a fraction of a full turn; y grows downward, so the angle runs
            		// clockwise like the SweepGradient that drew the ring.
            		float val = (float) Math.atan2(y, x) / 6.283185f;
            		if (val < 0) val = val + 1.0f;
            		int c;
            		if (val <= 0) c = hueColors[0];
            		else if (val >= 1) c = hueColors[hueColors.length - 1];
            		else {
            			// Straight below the center val is 0.25, scaled to 1.5, so i=1 and p=0.5
            			// blend hueColors[1] and hueColors[2] halfway.
            			val = val * (hueColors.length - 1);
            			int i = (int) val;
            			float p = val - i;
            			int c0 = hueColors[i];
            			int c1 = hueColors[i + 1];
            			int a = interpolate(Color.alpha(c0), Color.alpha(c1), p);
            			int r = interpolate(Color.red(c0), Color.red(c1), p);
            			int g = interpolate(Color.green(c0), Color.green(c1), p);
            			int b = interpolate(Color.blue(c0), Color.blue(c1), p);
            			c = Color.argb(a, r, g, b);
            		}

            		centerPaint.setColor(c);
            		invalidate();
            	}
                break;
            case MotionEvent.ACTION_UP:
            	// A release ending a disc gesture reports only if the pointer is still on the disc
            	// and a listener is set, and ends the gesture either way.
            	if(inCenter){
            		if(inCircle && listener != null){
            			listener.onColorChanged(centerPaint.getColor());
            		}
        			inCenter = false;
        			invalidate();
            	}
                break;
            default:
                break;
        }
        return true;
    }

    private static int interpolate(int i, int j, float p) {
        // Linear blend of one channel, rounded: interpolate(0, 200, 0.25) is 0 + round(50) = 50.
        return i + Math.round((j - i) * p);
    }

}
