/*
 * Checks, in Robolectric, that a ColorButton built with a colour attribute of #ff00ff00 measures
 * 150 px wide and opens a colour dialog when touched. It then checks that the dialog's hex field
 * still reads that colour, without the '#', after a tap on the picker. Finally it expects an "ok"
 * toast once the positive button is clicked.
 */
package com.zh.custom.view;

import static com.zh.functiongraph.AppRun.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zh.functiongraph.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColorButtonTest {
    @Test
    public void touchOpensAPickerAtTheButtonsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.color, "#ff00ff00").build();
        ColorButton button = new ColorButton(activity, attrs);
        // Both specs of 0 are MeasureSpec.UNSPECIFIED with size 0, so the measured width is the
        // size the button picks for itself.
        button.measure(0, 0);
        assertEquals(150, button.getMeasuredWidth());
        // AppRun.touch builds a MotionEvent whose event time equals its down time and sends it
        // through dispatchTouchEvent.
        touch(button, MotionEvent.ACTION_DOWN, 5, 5, 100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        UniversalColorView picker = (UniversalColorView) dialog.findViewById(R.id.universalColorView1);
        touch(picker, MotionEvent.ACTION_DOWN, 100, 100, 200);
        touch(picker, MotionEvent.ACTION_UP, 100, 100, 200);
        assertEquals("ff00ff00", ((EditText) dialog.findViewById(R.id.text_color_hex)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }
}
