/*
 * Shows the plotted functions on a SurfaceView: the constructor loads axis settings and default
 * function styles from preferences, and a GraphDrawThread is started when the surface appears and
 * whenever touches pan the view or reset its origin. The functions list is wrapped with
 * Collections.synchronizedList and holds Function objects, appended by addFunctions and read by
 * index in drawFunctions. drawFunctions sums each function's span to size the progress bar, then
 * lets every function draw itself in list order. startDrawing and onTouchEvent do nothing while
 * locked, and the constructor casts the context, so the view must live in a FunctionGraphActivity.
 */
package com.zh.functiongraph;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zh.fg.paint.PaintSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//画布类
public class FunctionGraphView extends SurfaceView implements SurfaceHolder.Callback {
	
	SurfaceHolder holder;// surface holder
	FunctionGraphActivity activity;
	// 用来在画布上显示文字
	private Paint textPaint; 
	
	/**
	 * While true, touches are ignored, startDrawing starts nothing and the activity leaves its
	 * menu empty.
	 */
	public boolean locked = false;

	public GraphConfig settings = new GraphConfig();
	public List functions = Collections.synchronizedList(new ArrayList());

	/**
	 * Counts presses arriving within 800 ms of the previous one; reaching 2 resets the origin.
	 */
	private int tapCount = 0;
	private long lastTapTime = 0L;
	/**
	 * Raw screen position of the last single-finger press, used on release to measure the drag.
	 */
	private float touchX;
	private float touchY;

	private String currentName = "current";
	private Rect titleRect = null;

	/**
	 * 绘制所有函数图像，并更新进度条
	 */
	static void drawFunctions(final FunctionGraphView view, final Canvas canvas, final GraphConfig config) {
		// Sum of totalSpan over all functions; it becomes the progress maximum, and setting the
		// value to it at the end fills the bar.
		int total = 0;
		for (int j = 0; j < view.functions.size(); j++) {
			total += ((Function) view.functions.get(j)).totalSpan();
		}
		view.activity.setProgressValue(0);
		view.activity.setProgressMax(total);
		for (int i = 0; i < view.functions.size(); i++) {
			final Function f = (Function) view.functions.get(i);
			Log.v("FunctionGraphView", f.toString());
			// Each function draws itself and gets the activity, through which it can report
			// progress.
			f.draw(view.activity, canvas, config);
		}
		view.activity.setProgressValue(total);
	}

	/**
	 * 自定义画布初始化
	 */
	public FunctionGraphView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Any context other than a FunctionGraphActivity makes this cast throw ClassCastException.
		this.activity = (FunctionGraphActivity) context;
		this.holder = this.getHolder();
		// Registers this view for surfaceCreated, where drawing first starts.
		this.holder.addCallback(this);

		// 初始化画笔并设置画笔为绿色
		this.textPaint = new Paint();
		this.textPaint.setColor(Color.GREEN);
		this.textPaint.setTextSize(20);
		this.titleRect = new Rect(0, 20, 100, 60);// 设置矩形大小

		// 载入画图设置
		final GraphConfig settings = this.settings;
		final SharedPreferences preference = this.activity.getSharedPreferences(
				"graph_function", Activity.MODE_PRIVATE);
		settings.showText = preference.getBoolean("showText", true);
		settings.axesTextSize = preference.getInt("axesTextSize", 20);
		settings.showTextCount = preference.getInt("showTextCount",2);
		settings.unitSizeX = preference.getInt("axesScreenUnitSizeX", 40);
		settings.unitSizeY = preference.getInt("axesScreenUnitSizeY", 40);
		settings.lineHeight = preference.getInt("axesLineHeight", 1);
		settings.unitHeight = preference.getInt("axesUnitHeight", 5);
		settings.perUnitX = preference.getFloat("perUnitX", 40);
		settings.perUnitY = preference.getFloat("perUnitY", 40);
		settings.showGrid = preference.getBoolean("showGrid", true);
		settings.gridSize = preference.getInt("gridSize", 40);
		// The screen size supplies the default origin at the screen center by integer division, so
		// a 1080 by 1920 display gives 540, 960.
		final Display display = this.activity.getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();
		settings.coordinateX = preference.getInt("coordinateX", width/2);
		settings.coordinateY = preference.getInt("coordinateY", height/2);
		settings.height = height;
		settings.width = width;
		//computing default origin of the coordinates
		settings.defaultCoordinateX = settings.width / 2;
		settings.defaultCoordinateY = settings.height / 2;
		settings.axesColor = preference.getInt("axesColor", Color.BLACK);
		settings.axesTextColor = preference.getInt("axesTextColor", Color.BLACK);
		settings.axesGridColor = preference.getInt("axesGridColor", Color.BLACK);
		settings.axesBackgroundColor = preference.getInt("axesBackgroundColor", Color.WHITE);
		settings.margin = preference.getInt("axes_margin", 20);
		// Stored in a static on GraphPoint, so the value is shared by every GraphPoint.
		GraphPoint.scale = preference.getFloat("region_interval", 0.2f);
		Log.v("Setting","load:" + settings.toString());
		settings.resetPaints();// 重置画笔
		//载入函数图像设置
		// Mutates the shared DEFAULT paint settings, affecting anything that copies them later.
		PaintSettings.DEFAULT.textSize = preference.getInt("function.expTextSize", 20);
		PaintSettings.DEFAULT.strokeWidth = preference.getInt("function.lineHeight", 1);
		PaintSettings.DEFAULT.visible = preference.getBoolean("function.showExp", true);
		PaintSettings.DEFAULT.secondaryColor = preference.getInt("function.expTextColor", Color.GREEN);
		PaintSettings.DEFAULT.primaryColor = preference.getInt("function.lineColor", Color.RED);
		this.currentName = context.getResources().getString(R.string.current_graphic);
	}

	/**
	 * surface创建时打开菜单并开始绘制
	 */
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// Opening the menu here shows it as soon as the surface exists, just before the first draw
		// starts.
		this.activity.openOptionsMenu();
		this.startDrawing();
	}

	/**
	 * 开始绘制图像
	 */
	public final void startDrawing() {
		if (!this.locked) {
			new GraphDrawThread(this).start();
		}
	}

	@Override
	public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
			final int height) {

	}

	/**
	 * 画面销毁
	 */
	@Override
	public void surfaceDestroyed(final SurfaceHolder holder) {
		
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!this.locked) {
			switch (event.getAction()) {
			// 用户按下触摸屏
			case MotionEvent.ACTION_DOWN:
				// 判断是否是多指触摸
				if (event.getPointerCount() >= 3) {
					// 重置坐标原点
					this.settings.resetCoordinates();
					this.startDrawing();// 重绘
				} else {
					// 判断是否是连续点击
					if (event.getDownTime() - this.lastTapTime < 800) {
						this.tapCount += 1;
					} else {
						this.tapCount = 0;
					}
					this.lastTapTime = event.getDownTime();
					if (this.tapCount >= 2) {
						this.tapCount = 0;
						this.settings.resetCoordinates();
						this.startDrawing();// 重绘
					}
					// Saved even after a reset, so the release of this press is still measured as
					// a drag.
					this.touchX = event.getRawX();
					this.touchY = event.getRawY();
				}
				break;
			// 拖动结束
			case MotionEvent.ACTION_UP:
				final int dx = (int) (event.getRawX() - this.touchX);//计算x位移
				final int dy = (int) (event.getRawY() - this.touchY);//计算y位移
				// A move of more than 1 pixel along either axis pans, so a purely horizontal or
				// vertical drag counts too.
				if (Math.abs(dx) > 1 || Math.abs(dy) > 1) {//移动范围大于1,表示有效的移动
					// The origin moves by the finger's screen distance: a drag 30 pixels right and
					// 10 up gives dx=30, dy=-10.
					this.settings.coordinateX += dx;
					this.settings.coordinateY += dy;
					this.startDrawing();
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Each added function is given type 0, the current-graph title and its own copy of ps, so
	 * later edits to ps do not reach it.
	 */
	public final void addFunctions(final List fl, final PaintSettings ps) {
		for (int i = 0; i < fl.size(); i++) {
			final Function f = (Function) fl.get(i);
			f.type = 0;
			f.title = this.currentName;
			f.style = PaintSettings.copy(ps);
		}
		// Appended after the existing functions, so they are drawn later, over the earlier ones.
		this.functions.addAll(fl);
	}
	
}
