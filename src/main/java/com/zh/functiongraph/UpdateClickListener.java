/*
 * Replaces the formula of one existing function with text typed into an edit dialog. The text is
 * parsed into a new Function, and its expression, parsed form and points are moved into the
 * existing object, so the graph and list that hold that object see the change. If the function has
 * a database row, every column of that row is rewritten; the list is then refreshed and the graph
 * redrawn. Any failure is logged and shown as a toast with the rejected text, and fields already
 * copied stay changed.
 */
package com.zh.functiongraph;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.zh.fg.parser.StatementFactory;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    private FunctionGraphActivity activity;
    
    private EditText textField;

    private Function function;

    UpdateClickListener(final FunctionGraphActivity parent,
                    final EditText insertionField,
                    final Function function) {
            activity = parent;
           
            this.textField = insertionField;

            this.function = function;
    }

    @Override
    public final void onClick(final DialogInterface d, final int id) {
        final Editable editable = textField.getText();
        String inputString = editable.toString();

        try {
                //当函数发生改变时，清除原有的函数值
                
                synchronized (StatementFactory.instance) {

                    // Only one statement is parsed here, whereas AddClickListener accepts a list.
                    final Function statement = StatementFactory.createStatement(inputString);

                    
                    // The expression, parsed form and points are copied from a new parse; style,
                    // title and type stay as they were.
                    function.expression = statement.expression;
                   
                    function.parsedExpression = statement.parsedExpression;
                   
                    function.points = statement.points;
                
                    final GraphDatabase database = activity.graphicDatabase;
      
                        // A function that was never saved has a null databaseId and changes only
                        // in memory. A databaseId of -1, as left by a failed insert, matches no
                        // row, so the update changes nothing.
                        if (function.databaseId != null) {
                                // Uses the same columns and sources as
                                // GraphDatabaseHelper.insertGraph, so the row ends up as a fresh
                                // insert would store it; the region is serialized again after the
                                // copy above.
                                final ContentValues v = new ContentValues();
                                v.put("color", function.style.primaryColor);
                                v.put("midexp", function.expression);
                                v.put("postexp", function.parsedExpression);
                                v.put("region", function.serialize());
                                v.put("type", function.type);
                                v.put("name", function.title);
                                v.put("lineHeight", function.style.strokeWidth);
                                v.put("showExp", function.style.visible);
                                v.put("expTextColor", function.style.secondaryColor);
                                v.put("expTextSize", function.style.textSize);
                                // update returns the number of rows changed; that count is not
                                // checked.
                                database.helper.getWritableDatabase().update(
                                                "graph_data", v, "_id=?",
                                                new String[] {
                                                    String.valueOf(function.databaseId)
                            });
               
                        }
               
                    // The list is refreshed and a new frame is started, both still inside the
                    // parser lock.
                    activity.listAdapter.notifyDataSetChanged();
                    // 绘图
                    activity.functionGraphView.startDrawing();
             
                }
        } catch (Exception e) {
            Log.v("FunctionGraphActivity", "", e);
            Toast.makeText(activity,
                            activity.getResources().getString(R.string.input_function_error) 
                            + inputString,
                            Toast.LENGTH_LONG).show();
        }
    }

}
