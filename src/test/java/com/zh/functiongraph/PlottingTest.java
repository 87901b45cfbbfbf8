/*
 * Drives the whole app through AppRun as a user would: options menu items, dialog buttons, text
 * fields, colour pickers and touches on the graph view. Each test then checks the results in the
 * GraphConfig, in PaintSettings.DEFAULT and in the last frame posted to the view's surface holder.
 * Pixel checks go through AppRun.shows, which passes when any pixel of a small box is nearer the
 * expected colour than the background. Several tests stop the activity and start a fresh AppRun to
 * check that settings were saved and are read back.
 */
package com.zh.functiongraph;

import static com.zh.functiongraph.AppRun.click;
import static com.zh.functiongraph.AppRun.shows;
import static com.zh.functiongraph.AppRun.touch;
import static com.zh.functiongraph.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zh.custom.view.UniversalColorView;
import com.zh.fg.paint.PaintSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlottingTest {
    /**
     * Looks the view up by id in the dialog and casts it to EditText.
     */
    private static void setText(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void typedFunctionsArePlottedWithTheirLabels() throws Exception {
        AppRun run = new AppRun();
        // Two statements in one string: y=x/2 over 0..100 and y=-3x over 0..50.
        type(run.menu(R.id.graph_input_function), "y:x/2x:(0,100)y:-3xx:(0,50)");
        Bitmap frame = run.frame();
        GraphConfig c = run.config();
        int x = c.coordinateX;
        int y = c.coordinateY;
        int white = c.axesBackgroundColor;
        assertEquals(2, run.activity.functionGraphView.functions.size());
        // Screen y grows downwards, so y-30 is 30 px above the origin; x/2 at 60 px right gives
        // 60/2 = 30.
        assertTrue(shows(frame, x + 59, y - 31, x + 61, y - 29, Color.RED, white));
        // This box holds the green label; the style test expects it to lose its green once showing
        // text is turned off.
        assertTrue(shows(frame, x + 100, y - 65, x + 130, y - 50, Color.GREEN, white));
        // -3x runs on below the screen's width (320 px) on this 320x470 screen
        assertTrue(shows(frame, x + 44, y + 134, x + 46, y + 136, Color.RED, white));
        // A full progress bar means drawing has finished.
        assertEquals(run.activity.progressBar.getMax(), run.activity.progressBar.getProgress());
    }

    @Test
    public void unparsableInputShowsTheErrorAndAddsNothing() {
        AppRun run = new AppRun();
        // The statement has no "x:(...)" range, so input is rejected with a toast that starts with
        // input_function_error.
        type(run.menu(R.id.graph_input_function), "y:sin(x)");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(run.activity.getString(R.string.input_function_error)));
        assertTrue(run.activity.functionGraphView.functions.isEmpty());
    }

    @Test
    public void functionStyleBecomesTheDefaultAndIsReadBack() throws Exception {
        AppRun run = new AppRun();
        AlertDialog input = run.menu(R.id.graph_input_function);
        // The input dialog's neutral button opens the function style dialog.
        AlertDialog style = click(input, AlertDialog.BUTTON_NEUTRAL);
        setText(style, R.id.function_height, "3");
        setText(style, R.id.function_showTextSize, "30");
        ((CheckBox) style.findViewById(R.id.function_needShowText)).setChecked(false);
        // Confirming the style returns to a new input dialog, not the one that was open before.
        AlertDialog reopened = click(style, AlertDialog.BUTTON_POSITIVE);
        assertNotSame(input, reopened);
        type(reopened, "y:x/2x:(0,100)");
        PaintSettings drawn = ((Function) run.activity.functionGraphView.functions.get(0)).style;
        assertEquals(3, drawn.strokeWidth);
        assertEquals(30, drawn.textSize);
        GraphConfig c = run.config();
        // The label box has no green because needShowText was cleared.
        assertFalse(shows(run.frame(), c.coordinateX + 100, c.coordinateY - 65, c.coordinateX + 130,
                c.coordinateY - 50, Color.GREEN, c.axesBackgroundColor));

        run.controller.pause().stop();
        // A fresh DEFAULT means the values checked next can only come from what the stopped
        // activity saved.
        PaintSettings.DEFAULT = new PaintSettings();
        new AppRun();
        assertEquals(3, PaintSettings.DEFAULT.strokeWidth);
        assertEquals(30, PaintSettings.DEFAULT.textSize);
        assertFalse(PaintSettings.DEFAULT.visible);
    }

    /** Opens the colour dialog of a button, lets the picker touch, and returns the hex field. */
    private static AlertDialog pick(ImageButton button, float x, float y) {
        // The button opens its colour dialog, and settle lets it show before it is fetched.
        button.performClick();
        AppRun.settle();
        AlertDialog colour = ShadowAlertDialog.getLatestAlertDialog();
        UniversalColorView picker = (UniversalColorView) colour.findViewById(R.id.universalColorView1);
        touch(picker, MotionEvent.ACTION_DOWN, x, y, 100);
        touch(picker, MotionEvent.ACTION_UP, x, y, 100);
        touch(picker, MotionEvent.ACTION_DOWN, 100, 100, 200);
        touch(picker, MotionEvent.ACTION_UP, 100, 100, 200);
        return colour;
    }

    private static int shown(ImageButton button) {
        // The button shows its colour through a GradientDrawable; getColor gives a ColorStateList,
        // and its default colour is the one compared.
        return ((GradientDrawable) button.getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void colourPickersSetTheFunctionAndAxesColours() throws Exception {
        AppRun run = new AppRun();
        AlertDialog style = click(run.menu(R.id.graph_input_function), AlertDialog.BUTTON_NEUTRAL);
        ImageButton line = (ImageButton) style.findViewById(R.id.function_color);
        // halfway along the bar, from black to the starting red
        AlertDialog colour = pick(line, 50, 220);
        // Halfway from 0 to 255 rounds to 128, which is 0x80, so the red channel reads 80.
        assertEquals("#ff800000", ((EditText) colour.findViewById(R.id.text_color_hex)).getText().toString());
        click(colour, AlertDialog.BUTTON_POSITIVE);
        // Confirming the colour sets the default line colour and repaints the button.
        assertEquals(0xff800000, PaintSettings.DEFAULT.primaryColor);
        assertEquals(0xff800000, shown(line));

        AlertDialog axes = run.menu(R.id.graph_setting);
        ImageButton background = (ImageButton) axes.findViewById(R.id.axes_background_color);
        // a third of the way round the ring is blue
        colour = pick(background, 60, 169.28f);
        assertEquals("#ff0000ff", ((EditText) colour.findViewById(R.id.text_color_hex)).getText().toString());
        click(colour, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, shown(background));
        // The background colour reaches GraphConfig only when the axes dialog itself is confirmed.
        click(axes, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, run.config().axesBackgroundColor);
        // Pixel (5, 5) lies in the background, so it must be exactly blue.
        assertEquals(Color.BLUE, run.frame().getPixel(5, 5));
    }

    @Test
    public void mistypedHexLeavesTheColours() {
        AppRun run = new AppRun();
        int line = PaintSettings.DEFAULT.primaryColor;
        int background = run.config().axesBackgroundColor;
        AlertDialog style = click(run.menu(R.id.graph_input_function), AlertDialog.BUTTON_NEUTRAL);
        AlertDialog colour = pick((ImageButton) style.findViewById(R.id.function_color), 50, 220);
        // An empty hex field is expected to leave the line colour as it was.
        setText(colour, R.id.text_color_hex, "");
        click(colour, AlertDialog.BUTTON_POSITIVE);
        assertEquals(line, PaintSettings.DEFAULT.primaryColor);

        AlertDialog axes = run.menu(R.id.graph_setting);
        colour = pick((ImageButton) axes.findViewById(R.id.axes_background_color), 60, 169.28f);
        // Only seven hex digits, one short, so the background colour must not change.
        setText(colour, R.id.text_color_hex, "#ff00ff0");
        click(colour, AlertDialog.BUTTON_POSITIVE);
        click(axes, AlertDialog.BUTTON_POSITIVE);
        assertEquals(background, run.config().axesBackgroundColor);
    }

    @Test
    public void gridLinesKeepAFractionalSpacing() throws Exception {
        AppRun run = new AppRun();
        AlertDialog axes = run.menu(R.id.graph_setting);
        // 50 px per screen unit and 4 per unit give 50 / 4 = 12.5 px between grid lines.
        setText(axes, R.id.axesScreenUnitSizeX, "50");
        setText(axes, R.id.per_unit_x, "4");
        setText(axes, R.id.per_unit_y, "4");
        setText(axes, R.id.axesGridSize, "1");
        click(axes, AlertDialog.BUTTON_POSITIVE);
        GraphConfig c = run.config();
        Bitmap frame = run.frame();
        // 12.5 px apart, the eighth grid line stands 100 px right of the origin
        boolean drawn = false;
        // A window of 99..101 allows one pixel of rounding. If the spacing were rounded to 12 or
        // 13 px, the eighth line would fall at 96 or 104 and miss it.
        for (int x = c.coordinateX + 99; x <= c.coordinateX + 101; x++) {
            // The row margin+2 lies just inside the plot area; any pixel that is not exactly the
            // background counts as the line.
            drawn |= frame.getPixel(x, c.margin + 2) != c.axesBackgroundColor;
        }
        assertTrue(drawn);
    }

    @Test
    public void axesSettingsApplySaveAndAreReadBack() throws Exception {
        AppRun run = new AppRun();
        AlertDialog axes = run.menu(R.id.graph_setting);
        // The default origin is the middle of the 320x470 screen: 320 / 2 = 160 and 470 / 2 = 235.
        assertEquals("160,235", ((EditText) axes.findViewById(R.id.coordinate)).getText().toString());
        setText(axes, R.id.axes_line_height, "3");
        setText(axes, R.id.axesUnitTextSize, "30");
        // "abc" is unreadable and "-4" is negative; the test expects perUnitX to end at 1 and the
        // margin at 1.
        setText(axes, R.id.per_unit_x, "abc");
        setText(axes, R.id.axes_margin, "-4");
        setText(axes, R.id.coordinate, "100,200");
        ((CheckBox) axes.findViewById(R.id.needShowAxesGrid)).setChecked(false);
        click(axes, AlertDialog.BUTTON_POSITIVE);
        GraphConfig c = run.config();
        assertEquals(3, c.lineHeight);
        assertEquals(1f, c.perUnitX, 0f);
        assertEquals(1, c.margin);
        assertEquals(30f, c.textPaint.getTextSize(), 0f);
        assertFalse(c.showGrid);
        // The x axis now runs along y=200, checked 20 px right of the new origin x=100.
        assertTrue(shows(run.frame(), 120, 199, 120, 201, c.axesColor, c.axesBackgroundColor));

        run.controller.pause().stop();
        // A new activity reads the saved axes settings back, including the text paint's size.
        c = new AppRun().config();
        assertEquals(3, c.lineHeight);
        assertEquals(30, c.axesTextSize);
        assertEquals(30f, c.textPaint.getTextSize(), 0f);
        assertEquals(100, c.coordinateX);
        assertEquals(200, c.coordinateY);
        assertFalse(c.showGrid);
    }

    @Test
    public void unreadableOriginLeavesTheOrigin() {
        AppRun run = new AppRun();
        AlertDialog axes = run.menu(R.id.graph_setting);
        // Both "10;20" and "(10, 20)" are outside the "x,y" form the dialog showed, so the origin
        // must stay at 160,235.
        setText(axes, R.id.coordinate, "10;20");
        click(axes, AlertDialog.BUTTON_POSITIVE);
        axes = run.menu(R.id.graph_setting);
        setText(axes, R.id.coordinate, "(10, 20)");
        click(axes, AlertDialog.BUTTON_POSITIVE);
        assertEquals(160, run.config().coordinateX);
        assertEquals(235, run.config().coordinateY);
    }

    @Test
    public void dragMovesTheOriginAndThreeTapsPutItBack() throws Exception {
        AppRun run = new AppRun();
        FunctionGraphView view = run.activity.functionGraphView;
        GraphConfig c = run.config();
        // The down and up events share one time, so each drag lasts no time at all.
        touch(view, MotionEvent.ACTION_DOWN, 100, 100, 10000);
        // A drag of (+30, +40) moves the origin from 160,235 to 190,275.
        touch(view, MotionEvent.ACTION_UP, 130, 140, 10000);
        AppRun.settle();
        assertEquals(190, c.coordinateX);
        assertEquals(275, c.coordinateY);
        // The axis along y=275 is checked 20 px right of the new origin, at x=210.
        assertTrue(shows(run.frame(), 210, 274, 210, 276, c.axesColor, c.axesBackgroundColor));

        touch(view, MotionEvent.ACTION_DOWN, 100, 100, 20000);
        // A further drag of (+60, 0) gives 190+60 = 250, with y unchanged.
        touch(view, MotionEvent.ACTION_UP, 160, 100, 20000);
        AppRun.settle();
        assertEquals(250, c.coordinateX);
        assertEquals(275, c.coordinateY);

        // Three taps at one spot, 100 ms apart by down time, put the origin back to 160,235.
        for (long time = 30000; time <= 30200; time += 100) {
            touch(view, MotionEvent.ACTION_DOWN, 50, 50, time);
            touch(view, MotionEvent.ACTION_UP, 50, 50, time);
            AppRun.settle();
        }
        assertEquals(160, c.coordinateX);
        assertEquals(235, c.coordinateY);
        // x=180 is 20 px right of the restored origin, on the axis at y=235.
        assertTrue(shows(run.frame(), 180, 234, 180, 236, c.axesColor, c.axesBackgroundColor));
    }

    @Test
    public void helpShowsTheHelpPage() {
        AppRun run = new AppRun();
        AlertDialog help = run.menu(R.id.graph_about);
        String text = ((TextView) help.findViewById(R.id.textHelpView)).getText().toString();
        // The help page must mention the three-tap gesture used above.
        assertTrue(text.contains("three quick taps"));
    }
}
