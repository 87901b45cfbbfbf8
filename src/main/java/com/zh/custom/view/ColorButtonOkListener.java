/*
 * Handles the positive button of the dialog opened by ColorButton by showing an "ok" toast, using
 * the button only for its context.
 */
package com.zh.custom.view;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 按钮对话框点击ok后的事件响应处理
 */
final class ColorButtonOkListener implements DialogInterface.OnClickListener {
	
	private ColorButton colorButton;
	
	ColorButtonOkListener(final ColorButton colorButton){
		this.colorButton=colorButton;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Toast.makeText(colorButton.getContext(), "ok", Toast.LENGTH_LONG).show();
	}
}
