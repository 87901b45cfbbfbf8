/*
 * Handles the input dialog's neutral button by creating fresh default paint settings with
 * PaintSettings.createDefault and opening the function style dialog for them through GraphDialogs.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;

import com.zh.fg.paint.PaintSettings;

final class ApplyDefaultListener implements DialogInterface.OnClickListener {
	private FunctionGraphActivity activity;
	
	ApplyDefaultListener(FunctionGraphActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		PaintSettings settings = PaintSettings.createDefault();
		GraphDialogs.showFunctionDialog(this.activity, settings);
	}
}
