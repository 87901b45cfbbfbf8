/*
 * Copies each field of the axes settings dialog into the shared GraphConfig and the static
 * GraphPoint.scale when the dialog is confirmed. It then writes those values to the
 * "graph_function" preferences, along with the four axis colours that are set elsewhere. Numeric
 * fields go through the GraphDialogs parse helpers, while the origin text is normalised and parsed
 * by hand. Once everything is stored, the paints are rebuilt and the graph view is told to draw
 * again.
 */
package com.zh.functiongraph;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;

final class AxesSettingsConfirmListener implements DialogInterface.OnClickListener {
	private GraphConfig config;
	private EditText lineHeightInput;
	private EditText unitHeightInput;
	private EditText perUnitXInput;
	private EditText perUnitYInput;
	private EditText regionIntervalInput;
	private EditText unitSizeXInput;
	private EditText unitSizeYInput;
	private EditText showTextCountInput;
	private EditText axesTextSizeInput;
	private CheckBox showTextBox;
	private CheckBox showGridBox;
	private EditText gridSizeInput;
	private EditText marginInput;
	private EditText coordinateInput;
	private FunctionGraphActivity activity;

	AxesSettingsConfirmListener(GraphConfig config, EditText lineHeightInput,
			EditText unitHeightInput, EditText perUnitXInput,
			EditText perUnitYInput, EditText regionIntervalInput,
			EditText unitSizeXInput, EditText unitSizeYInput,
			EditText showTextCountInput, EditText axesTextSizeInput,
			CheckBox showTextBox, CheckBox showGridBox, EditText gridSizeInput,
			EditText marginInput, EditText coordinateInput,FunctionGraphActivity activity) {
		this.config = config;
		this.lineHeightInput = lineHeightInput;
		this.unitHeightInput = unitHeightInput;
		this.perUnitXInput = perUnitXInput;
		this.perUnitYInput = perUnitYInput;
		this.regionIntervalInput = regionIntervalInput;
		this.unitSizeXInput = unitSizeXInput;
		this.unitSizeYInput = unitSizeYInput;
		this.showTextCountInput = showTextCountInput;
		this.axesTextSizeInput = axesTextSizeInput;
		this.showTextBox = showTextBox;
		this.showGridBox = showGridBox;
		this.gridSizeInput = gridSizeInput;
		this.marginInput = marginInput;
		this.coordinateInput = coordinateInput;
		this.activity =activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		config.lineHeight = GraphDialogs
				.parseIntOrOne(lineHeightInput.getText().toString());
		config.unitHeight = GraphDialogs
				.parseIntOrOne(unitHeightInput.getText().toString());
		config.perUnitX = GraphDialogs.parseFloatOrOne(perUnitXInput.getText()
				.toString());
		config.perUnitY = GraphDialogs.parseFloatOrOne(perUnitYInput.getText()
				.toString());
		// The region interval is not kept in GraphConfig; it sets the static sampling step that
		// every GraphPoint uses when Function.draw walks its range, so it applies to all functions
		// at once.
		GraphPoint.scale = GraphDialogs
				.parseFloatOrOne(regionIntervalInput.getText().toString());
		config.unitSizeX = GraphDialogs
				.parseIntOrOne(unitSizeXInput.getText().toString());
		config.unitSizeY = GraphDialogs
				.parseIntOrOne(unitSizeYInput.getText().toString());
		config.showTextCount = GraphDialogs
				.parseIntOrOne(showTextCountInput.getText().toString());
		config.axesTextSize = GraphDialogs
				.parseIntOrOne(axesTextSizeInput.getText().toString());
		config.showText = showTextBox.isChecked();
		config.showGrid = showGridBox.isChecked();
		config.gridSize = GraphDialogs.parseIntOrOne(gridSizeInput.getText()
				.toString());
		config.margin = GraphDialogs
				.parseIntOrOne(marginInput.getText().toString());
		// Full-width brackets and the full-width comma are mapped to ASCII before parsing, so
		// "（120，80）" and "(120,80)" both end up as "120,80", which splits into "120" and "80".
		String coordinate = coordinateInput.getText().toString().trim()
				.replace("（", "(").replace("）", ")").replace("，", ",");
		if (coordinate.startsWith("(") && coordinate.endsWith(")")) {
			coordinate = coordinate
					.substring(1, coordinate.length() - 1);
		}
		// Exactly two parts are required, and Integer.parseInt does not trim, so a space after the
		// comma, as in "120, 80", throws and the origin keeps its old value.
		String[] xAndY = coordinate.split(",");
		if (xAndY != null && xAndY.length == 2) {
			try {
				// x is parsed into a local and only assigned after y parses, so a bad value in
				// either part leaves both coordinateX and coordinateY unchanged.
				int x = Integer.parseInt(xAndY[0]);
				config.coordinateY = Integer
						.parseInt(xAndY[1]);
				config.coordinateX = x;
			} catch (NumberFormatException ex) {
				// 输错坐标无所谓
			}
		}
	
		// 记住坐标刻度相关的设置
		SharedPreferences pref = activity.getSharedPreferences(
				"graph_function", Context.MODE_PRIVATE);
		// All keys go to the same "graph_function" file that FunctionSettingsConfirmListener
		// writes, and commit writes synchronously before the redraw below starts.
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("showText", config.showText);
		editor.putInt("axesTextSize", config.axesTextSize);
		editor.putInt("showTextCount", config.showTextCount);
		editor.putInt("axesScreenUnitSizeX", config.unitSizeX);
		editor.putInt("axesScreenUnitSizeY", config.unitSizeY);
		editor.putFloat("perUnitX", config.perUnitX);
		editor.putFloat("perUnitY", config.perUnitY);
		editor.putInt("axesLineHeight", config.lineHeight);
		editor.putInt("axesUnitHeight", config.unitHeight);
		editor.putInt("gridSize", config.gridSize);
		editor.putBoolean("showGrid", config.showGrid);
		editor.putInt("coordinateX", config.coordinateX);
		editor.putInt("coordinateY", config.coordinateY);
		// The colour fields are not read from this dialog; they hold whatever
		// GraphColorConfirmListener last stored, and they are saved here together with the rest.
		editor.putInt("axesColor", config.axesColor);
		editor.putInt("axesTextColor", config.axesTextColor);
		editor.putInt("axesBackgroundColor", config.axesBackgroundColor);
		editor.putInt("axesGridColor", config.axesGridColor);
	
		editor.putInt("axes_margin", config.margin);
	
		editor.putFloat("region_interval", (float) GraphPoint.scale);
	
		editor.commit();
	
		Log.v("Setting", "showAxesSettingDialog:" + config.toString());
	    // Paints are rebuilt from the new colour, line height and text size fields before the view
	    // is asked to draw again.
	    config.resetPaints();
		activity.functionGraphView.startDrawing();
	}
}
