/*
 * Handles a tap on one entry of a list dialog of FunctionGroup items. The chosen group's name is
 * copied into a text field, and its position is stored in activity.index, which SaveClickListener
 * reads as the selected slot.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.List;

final class ItemSelectListener implements DialogInterface.OnClickListener {
    private FunctionGraphActivity activity;
    private List items;
    private EditText textField;
    
    ItemSelectListener(final FunctionGraphActivity parent, final List items,
                    final EditText insertionField) {
            activity = parent;
            
            this.items = items;
            textField = insertionField;
    }
    
    @Override
    public final void onClick(final DialogInterface d, final int id) {

            // id is the tapped position, so items must be in the same order as the dialog's
            // entries.
            FunctionGroup item = (FunctionGroup) items.get(id);
            textField.setText(item.name);
            activity.index = id;
    }

}
