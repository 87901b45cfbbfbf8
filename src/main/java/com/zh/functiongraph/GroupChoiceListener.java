/*
 * Records a tapped group in the save dialog: its name fills the name field, and its position goes
 * to activity.index, which GroupSaveConfirmListener reads.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

final class GroupChoiceListener implements DialogInterface.OnClickListener{
	private FunctionGraphActivity activity;
	private List groups;
	private EditText nameInput;

	GroupChoiceListener(FunctionGraphActivity activity, List groups,
			EditText nameInput) {
		this.activity = activity;
		this.groups = groups;
		this.nameInput = nameInput;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FunctionGroup functionGroup = (FunctionGroup) groups.get(which);
		nameInput.setText(functionGroup.name);
		activity.index = which;
	}
}
