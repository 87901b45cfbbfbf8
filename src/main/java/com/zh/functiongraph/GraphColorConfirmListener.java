/*
 * Stores a confirmed colour in one of the four axis colour fields of GraphConfig, chosen by
 * matching the button that opened the dialog, and shows the colour on that button.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

final class GraphColorConfirmListener implements DialogInterface.OnClickListener{
	private GraphColorClickListener owner;
	private EditText hexInput;
	private View targetView;
	private ImageButton preview;

	GraphColorConfirmListener(GraphColorClickListener owner, EditText hexInput, View targetView, ImageButton preview) {
		this.owner = owner;
		this.hexInput = hexInput;
		this.targetView = targetView;
		this.preview = preview;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Text that parseColor cannot read is ignored, so nothing below runs for a bad entry.
		int primaryColor;
		try {
			primaryColor = Color.parseColor(hexInput.getText().toString());
		} catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
			return;
		}
		// Only the fields change here; the paints pick up the new colour when
		// GraphConfig.resetPaints runs, as in AxesSettingsConfirmListener, which also saves these
		// fields.
		if (targetView.equals(owner.axesColorButton)) {
			owner.config.axesColor = primaryColor;
		} else if (targetView.equals(owner.axesTextColorButton)) {
			owner.config.axesTextColor = primaryColor;
		} else if (targetView.equals(owner.gridColorButton)) {
			owner.config.axesGridColor = primaryColor;
		}else if (targetView.equals(owner.backgroundColorButton)) {
			owner.config.axesBackgroundColor = primaryColor;
		}
		// A button that matches none of the four still gets the preview swatch, even though no
		// field changed.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(primaryColor);
		preview.setImageDrawable(drawable);
	}

}
