/*
 * Applies a colour typed or picked in the function colour dialog. The hex text is parsed, stored
 * in the shared PaintSettings.DEFAULT as the line or label colour depending on which button opened
 * the dialog, and shown as a swatch on that button.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zh.fg.paint.PaintSettings;

final class ColorConfirmListener implements DialogInterface.OnClickListener {
	private ColorPickerClickListener owner;
	private EditText hexInput;
	private View targetView;
	private ImageButton preview;

	ColorConfirmListener(ColorPickerClickListener owner, EditText hexInput, View targetView, ImageButton preview) {
		this.owner = owner;
		this.hexInput = hexInput;
		this.targetView = targetView;
		this.preview = preview;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A mistyped or empty hex value, which Color.parseColor cannot read, ends the click before
		// any setting or preview changes.
		int primaryColor;
		try {
			primaryColor = Color.parseColor(hexInput.getText().toString());
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			return;
		}
		// A button other than the line and expression buttons only gets the preview; the chosen
		// colour reaches a function when FunctionSettingsConfirmListener copies DEFAULT into its
		// style.
		if (targetView.equals(owner.lineColorButton)) {
			PaintSettings.DEFAULT.primaryColor = primaryColor;
		} else if (targetView.equals(owner.expressionColorButton)) {
			PaintSettings.DEFAULT.secondaryColor = primaryColor;
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(primaryColor);
		preview.setImageDrawable(drawable);
	}
}
