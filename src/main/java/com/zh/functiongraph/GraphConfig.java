/*
 * Mutable drawing settings shared by the axes dialogs and Function.draw: canvas size, origin,
 * scale factors, text and grid options, colours, and three Paint objects built from those fields.
 */
package com.zh.functiongraph;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

/** 缓存各种坐标图尺寸的信息 */
public final class GraphConfig {
	/**
	 * Canvas bounds; Function.draw skips any point outside 0..width and 0..height.
	 */
	public int width;
	public int height;

	public int unitHeight = 5;
	public int margin = 50;
	public int lineHeight = 5;
	public boolean showText = true;
	public int axesTextSize = 20;
	public int showTextCount = 2;
	public int unitSizeX = 50;// 相对于 屏幕的单位
	public int unitSizeY = 50;// 相对于 屏幕的单位
	public float perUnitX = 50, perUnitY = 50;// 相对实际函数1的单位
	public boolean showGrid = true;
	public int gridSize = 50;
	public int labelSpacing = 10;

	// 原点始终取 屏幕的 (x,y)
	public int coordinateX = 100;
	public int coordinateY = 100;
	public int defaultCoordinateX = 100;
	public int defaultCoordinateY = 100;

	public int axesColor = Color.GREEN;
	public int axesTextColor = Color.GREEN;
	public int axesGridColor = Color.GREEN;
	public int axesBackgroundColor = Color.BLUE;

	/**
	 * The paints mirror the colour and size fields only after construction or resetPaints;
	 * changing a field alone does not change them.
	 */
	public Paint axesPaint = null;
	public Paint textPaint = null;
	public Paint gridPaint = null;

	public GraphConfig() {
		axesPaint = new Paint();
		axesPaint.setColor(axesColor);
		axesPaint.setStyle(Style.STROKE);
		axesPaint.setStrokeWidth(lineHeight);

		textPaint = new Paint();
		textPaint.setColor(axesTextColor);

		gridPaint = new Paint();
		gridPaint.setColor(axesGridColor);
		// Alpha is set after the colour because setColor also replaces alpha with the colour's
		// own.
		gridPaint.setAlpha(50);
	}

	public final void resetPaints() {
		axesPaint.setColor(axesColor);
		axesPaint.setStyle(Style.STROKE);
		axesPaint.setStrokeWidth(lineHeight);

		textPaint.setColor(axesTextColor);
		textPaint.setTextSize(axesTextSize);

		gridPaint.setColor(axesGridColor);
		gridPaint.setAlpha(50);
	}

	public final void resetCoordinates() {
		coordinateX = defaultCoordinateX;
		coordinateY = defaultCoordinateY;
	}

	@Override
	public final String toString() {
		// With the defaults this gives "100,100;50.0,50.0;50,50;", which is origin, per-unit
		// values and unit sizes.
		StringBuilder builder = new StringBuilder();
		builder.append(coordinateX).append(",").append(coordinateY)
				.append(";");
		builder.append(perUnitX).append(",").append(perUnitY)
				.append(";");
		builder.append(unitSizeX).append(",").append(unitSizeY)
				.append(";");
		return builder.toString();
	}

}
