/*
 * Draws a fixed-size rounded swatch in its current color and, when pressed, opens a dialog holding
 * a UniversalColorView and a hex text field. The picker is seeded with the swatch color and given
 * a ColorHexWriter, so a color confirmed on the picker's center disc is written into the field.
 * The dialog's positive button is handled by ColorButtonOkListener.
 */
package com.zh.custom.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zh.functiongraph.R;

/**
 * 颜色选择按钮
 */
public class ColorButton extends View {
	
	/**
	 * Both the drawn shape and the measured size come from this rectangle, 150 by 24 pixels.
	 */
	private RectF bounds ;
	private int color = Color.RED;
	
	/**
	 * Fixed 150x24 bounds; the color comes from the android:color attribute, keeping red when that
	 * attribute is absent.
	 */
	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounds = new RectF(0,0,150,24);
		color = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "color", color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Corner radius 5 on both axes, drawn at the view's top-left because bounds starts at 0,0.
		canvas.drawRoundRect(this.bounds, 5, 5, paint);
		super.onDraw(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press opens the dialog; moves and releases reach the final return true, so the
		// whole gesture is consumed here.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			final LayoutInflater factory = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View dialogView = factory.inflate(R.layout.color, null);
			final UniversalColorView colorView = (UniversalColorView) dialogView.findViewById(R.id.universalColorView1);
			final EditText text = (EditText) dialogView.findViewById(R.id.text_color_hex);
			// Seeds the picker with this button's color, replacing the green its constructor set,
			// and routes confirmed colors to the hex field.
			colorView.init(new ColorHexWriter(this,text), color);
			colorView.invalidate();
			new AlertDialog.Builder(this.getContext())
			.setTitle(R.string.graph_setting_dialog_title)
			.setIcon(android.R.drawable.ic_menu_edit)
			.setView(dialogView)
			.setPositiveButton("ok", new ColorButtonOkListener(this))
			.setNegativeButton("cancell", null).show();
		}
		return true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view always takes the size of its bounds, so the parent's constraints are ignored.
		setMeasuredDimension((int)bounds.width(), (int)bounds.height());
	}
	
}
