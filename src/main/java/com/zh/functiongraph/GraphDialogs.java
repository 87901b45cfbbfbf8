/*
 * Static helpers that build the graph activity's two settings dialogs and keep one small
 * preference. showSettingDialog inflates the axes layout, fills every field from a GraphConfig,
 * wires the four colour buttons to one colour listener, and passes all the fields to
 * AxesSettingsConfirmListener, which runs only on the positive button. showFunctionDialog does the
 * same for one function's PaintSettings, using FunctionSettingsConfirmListener. The parse helpers
 * turn typed text into positive numbers with a fallback of 1, and the default-save pair reads and
 * writes an int in the graph_function preferences.
 */
package com.zh.functiongraph;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zh.fg.paint.PaintSettings;

public final class GraphDialogs {
    public static void showSettingDialog(final FunctionGraphActivity activity,
                    final GraphConfig s) {
    	final LayoutInflater inflater=
                (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because AlertDialog attaches the view through setView.
        final View view = inflater.inflate(R.layout.set,
                        null);
        EditText ih = (EditText) view
                        .findViewById(R.id.axes_line_height);
        EditText th = (EditText) view
        				.findViewById(R.id.axes_unit_height);
        EditText px = (EditText) view
                        .findViewById(R.id.per_unit_x);
        EditText py = (EditText) view
                        .findViewById(R.id.per_unit_y);
        
        EditText lds = (EditText) view
                        .findViewById(R.id.region_interval);
        EditText usx=(EditText) view
        				.findViewById(R.id.axesScreenUnitSizeX);
        EditText usy=(EditText) view
        				.findViewById(R.id.axesScreenUnitSizeY);
        EditText ct=(EditText) view
        				.findViewById(R.id.countShowText);
        EditText ts=(EditText) view
        				.findViewById(R.id.axesUnitTextSize);
        CheckBox showText=(CheckBox) view
        				.findViewById(R.id.needShowAxesUnitText);
        CheckBox showGrid=(CheckBox) view
        				.findViewById(R.id.needShowAxesGrid);
        EditText gridSize=(EditText) view
        				.findViewById(R.id.axesGridSize);
        EditText margin=(EditText) view
        				.findViewById(R.id.axes_margin);
        EditText co=(EditText) view
        				.findViewById(R.id.coordinate);
        ImageButton axesColor=(ImageButton)view
        				.findViewById(R.id.axes_color);
        ImageButton textColor=(ImageButton)view
        				.findViewById(R.id.axes_text_color);
        ImageButton gridColor=(ImageButton)view
        				.findViewById(R.id.axes_grid_color);
        ImageButton bc=(ImageButton) view
        				.findViewById(R.id.axes_background_color);
        // One listener serves all four colour buttons and is given every button along with the
        // config.
        GraphColorClickListener l=new GraphColorClickListener(inflater,activity,axesColor,s,textColor,gridColor,bc);
        axesColor.setOnClickListener(l);
        textColor.setOnClickListener(l);
        gridColor.setOnClickListener(l);
        bc.setOnClickListener(l);
        // Each button shows its current colour as a flat swatch before the user changes anything.
        setButtonColor(axesColor,s.axesColor);
        setButtonColor(textColor,s.axesTextColor);
        setButtonColor(gridColor,s.axesGridColor);
        setButtonColor(bc,s.axesBackgroundColor);
        ih.setText(String.valueOf(s.lineHeight));
        px.setText(String.valueOf(s.perUnitX));
        py.setText(String.valueOf(s.perUnitY));
        // The interval field shows the static GraphPoint.scale, not a field of s.
        lds.setText(String.valueOf(GraphPoint.scale));
        usx.setText(String.valueOf(s.unitSizeX));
        usy.setText(String.valueOf(s.unitSizeY));
        ct.setText(String.valueOf(s.showTextCount));
        ts.setText(String.valueOf(s.axesTextSize));
        showText.setChecked(s.showText);
        showGrid.setChecked(s.showGrid);
        gridSize.setText(String.valueOf(s.gridSize));
        StringBuilder ss=new StringBuilder();
        // The origin is shown as one "x,y" text, for example "240,400", and the confirm listener
        // receives this single field.
        ss.append(s.coordinateX).append(",").append(s.coordinateY);
        co.setText(ss.toString());
        th.setText(String.valueOf(s.unitHeight));
        margin.setText(String.valueOf(s.margin));
        // Nothing in s changes until the positive button is pressed, because the confirm listener
        // holds the fields and reads them only then. The negative button passes null, so it only
        // closes the dialog.
        DialogInterface.OnClickListener cl= new AxesSettingsConfirmListener(s, ih, th, px, py,
                lds, usx, usy, ct, ts, showText, showGrid, gridSize, margin,
                co, activity);
        new AlertDialog.Builder(activity).setTitle(R.string.graph_setting_dialog_title)
                        .setIcon(android.R.drawable.ic_menu_edit)
                        .setView(view)
                        .setPositiveButton(R.string.ok, cl)
                        .setNegativeButton(R.string.cancell, null).show();
    }
    
    /**
     * A GradientDrawable with only a colour set fills its bounds with that flat colour.
     */
    private static void setButtonColor(final ImageButton b,
                    final int color) {
            final GradientDrawable d = new GradientDrawable();
            d.setColor(color);
            b.setImageDrawable(d);
    }
    
    /**
     * Edits stroke width, label text size, label visibility and both colours of one PaintSettings;
     * the colour listener receives both colour buttons.
     */
    public static void showFunctionDialog(final FunctionGraphActivity activity,
                    final PaintSettings s) {
        final LayoutInflater inflater =
                (LayoutInflater) activity
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =
                inflater.inflate(R.layout.set_input,
                                null);
        ImageButton fc = (ImageButton) view
                        .findViewById(R.id.function_color);
        ImageButton fTc = (ImageButton) view
                        .findViewById(R.id.function_textColor);
        EditText fh = (EditText) view
                        .findViewById(R.id.function_height);
        CheckBox nst = (CheckBox) view
        				.findViewById(R.id.function_needShowText);
        EditText ts = (EditText) view
        				.findViewById(R.id.function_showTextSize);
        setButtonColor(fc, s.primaryColor);
        setButtonColor(fTc, s.secondaryColor);
        fh.setText(String.valueOf(s.strokeWidth));
        ts.setText(String.valueOf(s.textSize));
        nst.setChecked(s.visible);
        ColorPickerClickListener ccl = new ColorPickerClickListener(inflater,
                        activity, fc, fTc);
        fc.setOnClickListener(ccl);
        fTc.setOnClickListener(ccl);
        new AlertDialog.Builder(activity).setTitle(R.string.graph_setting_dialog_title)
                        .setIcon(android.R.drawable.ic_menu_edit)
                        .setView(view)
                        .setPositiveButton(R.string.ok,
                        new FunctionSettingsConfirmListener(fh, ts, nst,
                                        s, activity))
                        .setNegativeButton(R.string.cancell, null).show();
    }

    /**
     * No instances are made; every member is static.
     */
    private GraphDialogs() {
    }
    
    /**
     * Returns the parsed value only if it is a positive integer, otherwise 1. For example, "12"
     * gives 12, "0" and "-3" give 1, and "abc" or "" throw NumberFormatException inside and give
     * 1.
     */
    static int parseIntOrOne(final String value) {
            int retval = 1;
            try {
                retval = Integer.parseInt(value);
                if (retval <= 0) {
                    retval = 1;
                }
            } catch (NumberFormatException e) {
                // it's ok, just use the default
            }
            return retval;
        }
        
       /**
        * Same rule for floats: "0.5" gives 0.5, "0" or "-2" give 1, and unparsable text gives 1.
        */
       static float parseFloatOrOne(final String value) {
               float retval = 1;
               try {
                   retval = Float.parseFloat(value);
                   if (retval <= 0) {
                       retval = 1;
                   }
               } catch (NumberFormatException e) {
                   // it's ok, just use the default
               }
               return retval;
           }
        
        /**
         * Returns 0 when nothing has been stored yet.
         */
        public static int getDefaultSave(final Activity activity) {
                final SharedPreferences settings =
                        activity.getSharedPreferences(
                                        "graph_function", Context.MODE_PRIVATE);
                return settings.getInt("default.save", 0);
            }

            public static void setDefaultSave(final Activity activity,
                            final int value) {
                final SharedPreferences settings =
                    activity.getSharedPreferences(
                                    "graph_function", Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = settings.edit();
                editor.putInt("default.save", value);
                // commit writes synchronously and returns a success flag, which is not checked
                // here.
                editor.commit();
            }
    
}
