/*
 * Handles the edit, delete and open menu items for the entry last chosen in the function list.
 * setSelection must be called first with the entry's kind and positions: kind 0 is a group, 1 is a
 * function in a group, and 2 leaves the click unconsumed. A null kind throws on the first click.
 * Edits open dialogs whose listeners act on confirm, deletes go to the database helper and the
 * adapter's lists, and opens add functions to the graph view and redraw it.
 */
package com.zh.functiongraph;

import android.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.List;

final class FunctionMenuItemListener implements MenuItem.OnMenuItemClickListener{
    private FunctionGraphActivity activity;
    private Integer itemType;
    private int groupIndex;
    private int childIndex;
	FunctionMenuItemListener(FunctionGraphActivity activity) {
		this.activity = activity;
		itemType = null;
	}

	public final void setSelection(Integer itemType, int groupIndex, int childIndex) {
		this.itemType = itemType;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		boolean consumed = false;
		if (itemType.intValue() != 2) {
			consumed = true;
			if (item.equals(activity.editItem)) {
				if (itemType == 0) {
					FunctionGroup group = (FunctionGroup) activity.listAdapter
							.getGroup(groupIndex);
					EditText nameInput = new EditText(activity);
					List groups = activity.graphicDatabase.listGraphs();
					String[] names = new String[groups.size()];
					for (int i = 0; i < groups.size(); i++) {
						names[i] = ((FunctionGroup) groups.get(i)).name;
					}
					// The remembered default group index is reset to 0 when it lies past the end
					// of the current group list.
					int defaultIndex = GraphDialogs.getDefaultSave(activity);
					if (defaultIndex >= names.length) {
						defaultIndex = 0;
					}
					nameInput.setText(names[defaultIndex]);
					new AlertDialog.Builder(activity)
							.setTitle(R.string.graphic_save_title)
							.setIcon(android.R.drawable.ic_menu_help)
							.setSingleChoiceItems(names, defaultIndex,
									new GroupChoiceListener(activity, groups, nameInput))
							.setView(nameInput)
							.setPositiveButton(R.string.ok,
									new GroupSaveConfirmListener(activity, defaultIndex, nameInput, names, group))
							.setNegativeButton(R.string.cancell, null).show();
				} else if (itemType == 1) {
					Function function = (Function) activity.listAdapter
							.getChild(groupIndex, childIndex);
					EditText functionInput = new EditText(activity);
					functionInput.setHint(R.string.input_function_mess);
					// The function is edited as its describe text, with the expression and the
					// ranges on two lines, and the edited text is handed to UpdateClickListener.
					functionInput.setText(function.describe());
					new AlertDialog.Builder(activity).setTitle("function:")
							.setIcon(android.R.drawable.ic_menu_edit)
							.setView(functionInput)
							.setPositiveButton(R.string.ok,
									new UpdateClickListener(activity, functionInput, function))
							.setNegativeButton(R.string.cancell, null).show();
				}
			} else if (item.equals(activity.deleteItem)) {
				if (itemType == 0) {
					activity.graphicDatabase.helper
							.deleteByType(((FunctionGroup) activity.listAdapter
									.getGroup(groupIndex)).id);
					// groupIndex is an int, so remove drops by position, and both parallel lists
					// lose the same index so they stay aligned.
					activity.listAdapter.groups.remove(groupIndex);
					activity.listAdapter.childrenByGroup.remove(groupIndex);
					activity.listAdapter.notifyDataSetChanged();
				} else if (itemType == 1) {
					// If this is the current-drawing group, its list is the graph view's own list,
					// so the function also leaves the drawing.
					activity.graphicDatabase.helper
							.deleteById(((Function) activity.listAdapter
									.getChild(groupIndex, childIndex)).databaseId);
					((List) activity.listAdapter.childrenByGroup
							.get(groupIndex)).remove(childIndex);
					activity.listAdapter.notifyDataSetChanged();
				}
			} else if (item.equals(activity.openItem)) {
				if (itemType == 0) {
					FunctionGraphView graphView = activity.functionGraphView;
					List functions = activity.graphicDatabase
							.loadByType(((FunctionGroup) activity.listAdapter
									.getGroup(groupIndex)).id);
					for (int i = 0; i < functions.size(); i++) {
						Function function = (Function) functions.get(i);
						// contains uses Function.equals, so a function with the same parsed
						// expression and ranges already on the graph is skipped.
						if (graphView.functions.contains(function)) {
							continue;
						}
						graphView.functions.add(function);
					}
					activity.listAdapter.notifyDataSetChanged();
				} else if (itemType == 1) {
					FunctionGraphView graphView = activity.functionGraphView;
					Function function = (Function) activity.listAdapter
							.getChild(groupIndex, childIndex);
					if (!graphView.functions.contains(function)) {
						graphView.functions.add(function);
					}
					activity.listAdapter.notifyDataSetChanged();
				}
				Log.v("FunctionGraphActivity", "functionGraphView +size:"
						+ activity.functionGraphView.functions.size());
				// Both open paths redraw afterwards, whether or not anything was added.
				activity.functionGraphView.startDrawing();
			}
		}
		return consumed;
	}

}
