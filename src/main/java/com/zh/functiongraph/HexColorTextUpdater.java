package com.zh.functiongraph;

import android.widget.EditText;

import com.zh.custom.view.ColorPickListener;

final class HexColorTextUpdater implements ColorPickListener {
	private ColorPickerClickListener owner;
	private EditText hexInput;

	HexColorTextUpdater(ColorPickerClickListener owner, EditText hexInput) {
		this.owner = owner;
		this.hexInput = hexInput;
	}

	@Override
	public final void onColorChanged(int c) {
		// Always eight digits with alpha in front, so opaque red becomes "#ffff0000".
		hexInput.setText(String.format("#%08x", c));
	}
}
