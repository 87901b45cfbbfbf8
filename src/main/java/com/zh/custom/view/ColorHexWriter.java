/*
 * Receives colors confirmed in a UniversalColorView and writes each into the dialog's text field
 * as eight lowercase hex digits, alpha first, so the int 0x80112233 appears as 80112233.
 */
package com.zh.custom.view;

import android.widget.EditText;

/**
 * 将选中的颜色以十六进制写入文本框
 */
final class ColorHexWriter implements ColorPickListener {
	
	private ColorButton colorButton;
	private EditText hexText;
	
	ColorHexWriter(final ColorButton colorButton, final EditText hexText){
		this.colorButton=colorButton;
		this.hexText = hexText;
	}

	@Override
	public final void onColorChanged(final int color) {
		this.hexText.setText(String.format("%08x", color));
	}
}
