/*
 * Opens the colour dialog for the function line and expression buttons. Each click inflates a
 * fresh color layout and links its picker to the hex field through HexColorTextUpdater. The
 * clicked button is handed to ColorConfirmListener both as the target to match and as the preview
 * to repaint.
 */
package com.zh.functiongraph;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zh.custom.view.UniversalColorView;

final class ColorPickerClickListener implements View.OnClickListener {
	private FunctionGraphActivity activity;
	private LayoutInflater inflater;
	/**
	 * Package-visible so ColorConfirmListener can tell which of the two buttons opened the dialog.
	 */
	final ImageButton lineColorButton;
	final ImageButton expressionColorButton;

	ColorPickerClickListener(LayoutInflater inflater,
                             FunctionGraphActivity activity, ImageButton lineColorButton,
                             ImageButton expressionColorButton) {
		this.inflater = inflater;
		this.activity = activity;
		this.lineColorButton = lineColorButton;
		this.expressionColorButton = expressionColorButton;
	}

	@Override
	public final void onClick(View v) {
		ImageButton owner = (ImageButton) v;

		View dialogView = inflater.inflate(R.layout.color, null);
		UniversalColorView pickView = (UniversalColorView) dialogView
				.findViewById(R.id.universalColorView1);
		EditText hexInput = (EditText) dialogView
				.findViewById(R.id.text_color_hex);
		// The picker always starts at red, whatever colour the button shows; the negative button
		// has no listener and only closes the dialog.
		pickView.init(new HexColorTextUpdater(this,
				hexInput), Color.RED);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.graph_setting_dialog_title)
				.setIcon(android.R.drawable.ic_menu_edit).setView(dialogView)
				.setPositiveButton(R.string.ok,
						new ColorConfirmListener(this, hexInput, v, owner))
				.setNegativeButton(R.string.cancell, null).show();

	}

}
