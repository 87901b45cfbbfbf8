/*
 * Confirms the function style dialog. Stroke width, label text size and label visibility are
 * parsed into the shared PaintSettings.DEFAULT. All five DEFAULT values, including the colours
 * ColorConfirmListener set, are then copied into the given style and saved under "function." keys
 * in the "graph_function" preferences, and the input dialog opens next.
 */
package com.zh.functiongraph;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zh.fg.paint.PaintSettings;

final class FunctionSettingsConfirmListener implements DialogInterface.OnClickListener {
	private EditText lineHeightInput;
	private EditText textSizeInput;
	private CheckBox showExpressionBox;
	private PaintSettings style;
	private FunctionGraphActivity activity;

	FunctionSettingsConfirmListener(EditText lineHeightInput,
			EditText textSizeInput, CheckBox showExpressionBox, PaintSettings style,
			FunctionGraphActivity activity) {
		this.lineHeightInput =lineHeightInput;
		this.textSizeInput =textSizeInput;
		this.showExpressionBox = showExpressionBox;
		this.style = style;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PaintSettings.DEFAULT.strokeWidth = GraphDialogs
				.parseIntOrOne(lineHeightInput.getText().toString());
		PaintSettings.DEFAULT.textSize = GraphDialogs
				.parseIntOrOne(textSizeInput.getText().toString());
		PaintSettings.DEFAULT.visible = showExpressionBox.isChecked();
	
		// 把它更新到选定函数
		style.textSize = PaintSettings.DEFAULT.textSize;
		style.strokeWidth = PaintSettings.DEFAULT.strokeWidth;
		style.visible = PaintSettings.DEFAULT.visible;
		style.secondaryColor = PaintSettings.DEFAULT.secondaryColor;// 标签颜色
		style.primaryColor = PaintSettings.DEFAULT.primaryColor;// 线条颜色
	
	    // 保存函数绘制状态
		SharedPreferences pref = activity.getSharedPreferences(
				"graph_function",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("function.lineColor",style.primaryColor );
		editor.putInt("function.lineHeight",style.strokeWidth);
		editor.putBoolean("function.showExp",style.visible);
		editor.putInt("function.expTextColor",style.secondaryColor);
		editor.putInt("function.expTextSize",style.textSize);
		editor.commit();
	
		activity.showInputDialog();
	}
}
