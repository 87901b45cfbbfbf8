/*
 * Turns the text typed into an input dialog into plotted functions when the dialog's button is
 * pressed. StatementFactory parses the text into a list of functions, the list is added to the
 * activity's graph view with a fresh default style, and the view is asked to redraw. Any failure
 * along the way is logged and shown to the user in a long toast that repeats the rejected input.
 */
package com.zh.functiongraph;

import android.content.DialogInterface;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zh.fg.paint.PaintSettings;
import com.zh.fg.parser.StatementFactory;

import java.util.List;

final class AddClickListener implements DialogInterface.OnClickListener {
        private FunctionGraphActivity activity;
        
        private EditText textField;
        
        AddClickListener(final FunctionGraphActivity parent, final EditText insertionField) {
                activity = parent;
                textField = insertionField;
        }
        
        @Override
        public final void onClick(DialogInterface d, int id) {
            final Editable editable = textField.getText();
            final String inputString = editable.toString();
    
            try {
                Log.v("FunctionGraphActivity","functionGraphView:"+activity.functionGraphView);
                // Parsing and adding happen while holding the lock on StatementFactory.instance.
                // Another path that takes the same lock, such as UpdateClickListener, cannot parse
                // at the same time.
                synchronized (StatementFactory.instance) {
                    
                    // One PaintSettings is created per click and passed once for the whole parsed
                    // list.
                    PaintSettings style = PaintSettings.createDefault();
                    
                    final List functions = StatementFactory.createStatements(inputString);
                 
                    activity.functionGraphView.addFunctions(functions, style);
                  
                }
                // Drawing starts outside the lock, after the functions are in place.
                activity
                .functionGraphView.startDrawing();
            } catch (Exception e) {
                Log.v("FunctionGraphActivity", "", e);
                Toast.makeText(activity,
                                activity.getResources().getString(R.string.input_function_error) 
                                +inputString,
                                Toast.LENGTH_LONG).show();
            }
        }

    }
