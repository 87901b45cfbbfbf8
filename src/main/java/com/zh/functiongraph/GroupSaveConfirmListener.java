/*
 * Saves the current functions under a group name when the save dialog is confirmed, and remembers
 * a newly chosen group as the default.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.widget.EditText;

final class GroupSaveConfirmListener implements DialogInterface.OnClickListener {
	private FunctionGraphActivity activity;
	private int groupIndex;
	private EditText nameInput;
	private String[] defaultNames;
	private FunctionGroup group;

	GroupSaveConfirmListener(FunctionGraphActivity activity, int groupIndex,
			EditText nameInput, String[] defaultNames, FunctionGroup group) {
		this.activity = activity;
		this.groupIndex = groupIndex;
		this.nameInput = nameInput;
		this.defaultNames = defaultNames;
		this.group = group;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// groupIndex is the default index the dialog opened with, so a different choice becomes
		// the new default.
		if (activity.index != groupIndex) {
			GraphDialogs.setDefaultSave(activity, activity.index);
		}
		String name = nameInput.getText().toString().trim();
		// A blank name falls back to the name of the chosen group.
		name = name.equals("") ? defaultNames[activity.index] : name;
		activity.saveFunction(name, group);
	}

}
