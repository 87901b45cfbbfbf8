/*
 * Models one plotted function: its source and parsed expressions, the x ranges it is drawn over,
 * and its paint style. draw samples each range in steps of GraphPoint.scale, evaluates the parsed
 * expression through StatementFactory, and maps each result to canvas pixels using GraphConfig,
 * plotting points inside the canvas. serialize and loadPoints convert the ranges to and from a
 * "(x1,y1);(x2,y2)" string. equals compares parsed expression and ranges, so lists can skip
 * duplicates.
 */
package com.zh.functiongraph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.Log;

import com.zh.fg.paint.PaintSettings;
import com.zh.fg.parser.StatementFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 每一个函数代表一个模型
 */
public final class Function {
	/** 与数据库同步 */
	public Long databaseId = null;

	/** 函数的标题，一船是用户所输入的原函数表达式 */
	public String title = null;

	/** 函数表达式 */
	public String expression = null;

	/** 用于计算的运算式 */
	public String parsedExpression = null;

	/**
	 * Shared by every Function; draw sets its size and colour from each function's own style just
	 * before use.
	 */
	private static Paint labelPaint = new Paint();
	static {
		labelPaint.setColor(Color.GREEN);
		labelPaint.setTextSize(20);
	}
	private Paint linePaint = null;
	public List points = new ArrayList();

	public int type;

	public PaintSettings style = new PaintSettings();

	public Function() {
		linePaint = new Paint();
		linePaint.setColor(Color.RED);
		linePaint.setStyle(Style.STROKE);
	}

	/**
	 * Compound assignment truncates to int after each addition: two ranges 0..250 with scale 1
	 * give 2.5 each, so total goes to 2 and then 4, not 5.
	 */
	public final int totalSpan() {
		int total = 0;
		for (Iterator it = points.iterator(); it.hasNext();) {
			GraphPoint p = (GraphPoint) it.next();
			total += (p.y - p.x) / GraphPoint.scale / 100;
		}
		return total;
	}

	public final void addPoint(GraphPoint point) {
		points.add(point);
	}

	/** 把函数的表达式与坐标描绘成图像绘制到Canvas的画布上 */
	public final void draw(FunctionGraphActivity activity, Canvas canvas,
			GraphConfig config) {
		
		linePaint.setStrokeWidth(style.strokeWidth);
		linePaint.setColor(style.primaryColor);
		labelPaint.setTextSize(style.textSize);
		labelPaint.setColor(style.secondaryColor);
		
		/** 缩放比例 */
		float mh = config.unitSizeX / config.perUnitX;
		// These are pixels per function unit: with the defaults unitSize 50 and perUnit 50 both
		// factors are 1.0, so x = 10 lands 10 pixels right of the origin.
		float mv = config.unitSizeY / config.perUnitY;

		/** 原点坐标x y */
		int x = config.coordinateX;
		int y = config.coordinateY;

		float rx = 0;
		float ry = 0;
		for (Iterator it = points.iterator(); it.hasNext();) {
			GraphPoint p = (GraphPoint) it.next();
			try {
				// reset puts the cursor on x and advance adds the step before returning, so x
				// itself is never sampled and y is excluded: range 0..3 with scale 1 evaluates
				// only 1 and 2.
				p.reset();
				int i = 0;
				for (double angle = p.advance(); angle < p.y; angle = p.advance()) {
					double result = StatementFactory.evaluate(parsedExpression,
							angle);
					rx = (float) (x + angle * mh);
					ry = (float) (y - result * mv);
					// Only points inside the canvas are drawn: x against its width, y against its
					// height.
					if (rx < 0 || ry < 0 || rx > config.width
							|| ry > config.height) {
						// 超出画布区域
					} else {
						canvas.drawPoint(rx, ry, linePaint);
					}
					i++;
					// Every 100 evaluated samples, drawn or not, the activity is asked to refresh,
					// so long plots appear while they are being drawn.
					if (i % 100 == 0) {
						// 定期刷新界面
						activity.refresh();
					}
				}
				// 标识函数
				if (style.visible) {
					// The label sits at the last computed position, which carries over from
					// earlier ranges, or stays at 0,0 when no range produced a sample.
					canvas.drawText(expression, rx, ry, labelPaint);
				}
			} catch (Exception exp) {
				// A failure stops only the current range, and the loop moves on to the next one.
				Log.e("Statement", "\ufffd\ufffd\u05fa\ufffd\ufffd" + expression, exp);
			}
		}
	}

	/** 描述该函数模型的属性 */
	public final String describe() {
		StringBuilder describe = new StringBuilder();
		describe.append("y:").append(expression).append("\n");
		describe.append("x:");
		boolean first = true;
		for (Iterator it = points.iterator(); it.hasNext();) {
			GraphPoint point = (GraphPoint) it.next();
			if(!first){
			    describe.append(";");
			}else{
				first=false;
			}
		    describe.append("(").append(point.x).append(",").append(point.y).append(")");
		}
		return describe.toString();
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("middle").append(expression);
		builder.append("post").append(parsedExpression);
		builder.append("region:");
		for (Iterator it = points.iterator(); it.hasNext();) {
			GraphPoint point = (GraphPoint) it.next();
			builder.append(point.toString());
		}
		return builder.toString();
	}

	/** 返回一个 函数表示范围 的字符句串 (x1,y1);(x2,y2)... */
	public final String serialize() {
		StringBuilder builder = new StringBuilder();
		int size = points.size();
		for (int i = 0; i < size; i++) {
			GraphPoint point = (GraphPoint) points.get(i);
			builder.append("(").append(point.x)
					.append(",").append(point.y).append(")");
			if(i != size - 1){
			    builder.append(";");
			}
		}
		return builder.toString();
	}

	/** 从字符串加载坐标点 */
	public final void loadPoints(String dataRegion) {
		// Appends to the existing ranges, and each piece loses its first and last characters, so
		// "(0.0,10.0);(20.0,30.0)" yields ranges 0..10 and 20..30.
		String[] pointsStr = dataRegion.split(";");
		int i = 0;
		while (i < pointsStr.length) {
			String point = pointsStr[i].substring(1, pointsStr[i].length() - 1);
			points.add(new GraphPoint(point));
			i++;
		}
	}

	/** 判断Function对象是否相同 */
	@Override
	public final boolean equals(Object other) {
		if (!(other instanceof Function)) {
			return super.equals(other);
		}
		Function f = (Function) other;
		// 判断式子相同 并且作用区域相同
		if (f.parsedExpression.equals(parsedExpression)
				&& f.points.size() == points.size()) {
			int i = 0;
			while (i < points.size()) {
				GraphPoint p1 = (GraphPoint) points.get(i);
				GraphPoint p2 = (GraphPoint) f.points.get(i);
				// 判断坐标 是否相同
				if (!p1.sameAs(p2)) {
					return false;
				}
				i++;
			}
			return true;
		}
		return false;
	}

}
