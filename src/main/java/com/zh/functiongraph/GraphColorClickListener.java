/*
 * Opens the colour dialog for the axis, axis text, grid and background buttons. Each click
 * inflates the color layout and connects its picker to the hex field through HexColorListener. The
 * clicked button is passed to GraphColorConfirmListener both as the target to match and as the
 * swatch to repaint.
 */
package com.zh.functiongraph;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zh.custom.view.UniversalColorView;

final class GraphColorClickListener implements View.OnClickListener{
	private LayoutInflater inflater;
	private FunctionGraphActivity activity;
	/**
	 * These buttons and config are package-visible so GraphColorConfirmListener can match the
	 * clicked button and write the colour into config.
	 */
	final ImageButton axesColorButton;
	final GraphConfig config;
	final ImageButton axesTextColorButton;
	final ImageButton gridColorButton;
	final ImageButton backgroundColorButton;

	GraphColorClickListener(LayoutInflater inflater,
                            FunctionGraphActivity activity, ImageButton axesColorButton,
                            GraphConfig config, ImageButton axesTextColorButton,
                            ImageButton gridColorButton, ImageButton backgroundColorButton) {
		this.inflater = inflater;
		this.activity = activity;
		this.axesColorButton = axesColorButton;
		this.config = config;
		this.axesTextColorButton = axesTextColorButton;
		this.gridColorButton = gridColorButton;
		this.backgroundColorButton = backgroundColorButton;
	}

	@Override
	public final void onClick(View v) {
		ImageButton owner = (ImageButton) v;
		View dialogView = inflater.inflate(R.layout.color, null);
		UniversalColorView pickView = (UniversalColorView) dialogView
				.findViewById(R.id.universalColorView1);
		EditText hexInput = (EditText) dialogView
				.findViewById(R.id.text_color_hex);
		// The picker always starts at red rather than the colour the clicked button shows, and
		// cancelling only closes the dialog.
		pickView.init(new HexColorListener(this,
				hexInput), Color.RED);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.graph_setting_dialog_title)
				.setIcon(android.R.drawable.ic_menu_edit).setView(dialogView)
				.setPositiveButton(R.string.ok,
						new GraphColorConfirmListener(this, hexInput, v, owner))
				.setNegativeButton(R.string.cancell, null).show();
		
	}
}
