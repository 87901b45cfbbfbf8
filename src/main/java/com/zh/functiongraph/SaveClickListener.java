/*
 * Saves every function currently on the graph under one name when the save dialog is confirmed. It
 * first stores the slot chosen in the dialog as the default. It then takes the name from the text
 * field or from that slot's label, looks up the type for that name, and inserts each function that
 * has no identical row yet.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class SaveClickListener implements DialogInterface.OnClickListener {
    private FunctionGraphActivity activity;
    
    private int savedIndex;
    
    private EditText nameField;
    
    private String[] slotNames;

    SaveClickListener(final FunctionGraphActivity a, final int savedIndex,
                    final EditText name, final String[] slotNames) {
        activity = a; this.savedIndex = savedIndex;
        this.nameField = name; this.slotNames = slotNames;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // activity.index is set by ItemSelectListener. The preference is written only when the
        // chosen slot differs from the one the dialog opened with.
        if (activity.index != savedIndex) {
                GraphDialogs.setDefaultSave(activity, activity.index);
        }
        
        String name = nameField.getText().toString();
        name = name.trim();
        // A blank field falls back to the slot's label: "  " with index 2 gives slotNames[2].
        if (name.equals("")) {
                name = slotNames[activity.index];
        }
        
        if (name != null && !name.equals("")) {
       
            final GraphDatabase database = activity.graphicDatabase;
            
            final int type = database.findTypeByName(name);
           
            final FunctionGraphView graph = activity.functionGraphView;
            
            for (int i = 0; i < graph.functions.size(); i++) {
     
                Function f = (Function) graph.functions.get(i);

                // Title and type are changed on the in-memory function before graphExists runs, so
                // the duplicate check uses the new name. A function already stored with that name,
                // expression and region is skipped, but it still keeps the new title and type.
                f.type = type;
               
                f.title = name;
                if (!database.helper.graphExists(f)) {
                    f.databaseId = database.helper.insertGraph(f);
                }
            }
        } else {
            // Reached when the field is blank and the slot label is empty or null.
            Toast.makeText(activity, R.string.graphic_save_error,
                            Toast.LENGTH_LONG).show();
        }
    }
}
