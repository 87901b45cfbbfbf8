/*
 * Tests the graph database and the screens that use it. On first start the app loads four sample
 * functions as type 1 on a thread of its own, so most tests wait for them first. The tests then
 * save the drawing under a name, browse the saved graphs in an expandable list, and run a row's
 * long-press menu to edit, delete or open a function or a whole group. The last test restarts the
 * activity and checks that saved graphs and settings are still there.
 */
package com.zh.functiongraph;

import static com.zh.functiongraph.AppRun.longPress;
import static com.zh.functiongraph.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedGraphsTest {
    /**
     * Positions of the items in a row's long-press menu, passed to clickOnItem.
     */
    private static final int EDIT = 0;
    private static final int DELETE = 1;
    private static final int OPEN = 2;

    /**
     * The samples load on another thread; awaitSamples polls for up to 20 s until type 1 holds
     * four rows.
     */
    private static AppRun startWithSamples() throws InterruptedException {
        AppRun run = new AppRun();
        run.awaitSamples();
        return run;
    }

    private static Function sample(AppRun run, int index) {
        // Type 1 holds the samples; index is a position in what loadByType returns.
        return (Function) run.activity.graphicDatabase.loadByType(1).get(index);
    }

    @Test
    public void firstStartLoadsTheSampleStatementsAndSkipsTheRest() throws Exception {
        AppRun run = startWithSamples();
        List samples = run.activity.graphicDatabase.loadByType(1);
        assertEquals(4, samples.size());
        assertEquals("Sample", sample(run, 0).title);
        assertEquals("40sin(x/20)", sample(run, 0).expression);
        // The third sample keeps two ranges, written as pairs joined by ';'.
        assertEquals("(-150.0,-20.0);(20.0,150.0)", sample(run, 2).serialize());
    }

    @Test
    public void saveStoresTheDrawingOnceAndRemembersThePickedSlot() throws Exception {
        AppRun run = startWithSamples();
        type(run.menu(R.id.graph_input_function), "y:x/2x:(0,100)y:sin(x)x:(-5,5)");
        type(run.menu(R.id.graph_save), "mine");
        // Saving under the same name a second time must not add the functions again.
        type(run.menu(R.id.graph_save), "mine");
        int type = run.activity.graphicDatabase.findTypeByName("mine");
        List saved = run.activity.graphicDatabase.loadByType(type);
        // Two rows, one for each function drawn, and not four.
        assertEquals(2, saved.size());
        assertEquals("(0.0,100.0)", ((Function) saved.get(0)).serialize());
        assertEquals(1, ((Function) saved.get(0)).style.strokeWidth);

        AlertDialog save = run.menu(R.id.graph_save);
        // Picks the entry at index 1 of the save dialog's list, which fills the name field with
        // "mine".
        shadowOf(save).clickOnItem(1);
        assertEquals("mine", AppRun.field(save).getText().toString());
        AppRun.click(save, AlertDialog.BUTTON_POSITIVE);
        // Confirming stores 1 as the default save slot, so the next save dialog opens with "mine"
        // already filled in.
        assertEquals(1, GraphDialogs.getDefaultSave(run.activity));
        save = run.menu(R.id.graph_save);
        assertEquals("mine", AppRun.field(save).getText().toString());
        // Confirming the picked slot again still leaves two rows.
        assertEquals(2, run.activity.graphicDatabase.loadByType(type).size());
    }

    @Test
    public void browseListsTheSavedGraphsAndTheDrawingLast() throws Exception {
        AppRun run = startWithSamples();
        type(run.menu(R.id.graph_input_function), "y:x/2x:(0,100)");
        AlertDialog list = run.menu(R.id.graph_view);
        FunctionListAdapter adapter = run.activity.listAdapter;
        // Only the samples are saved, so there is one Sample group plus a group for the current
        // drawing.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Sample", ((FunctionGroup) adapter.getGroup(0)).name);
        assertEquals("Current drawing", ((FunctionGroup) adapter.getGroup(1)).name);
        assertEquals(1, adapter.getChildrenCount(1));
        ExpandableListView view = AppRun.find(list.getWindow().getDecorView(), ExpandableListView.class);
        // Row 0 is the Sample header and row 1 the first sample, shown as its statement and range
        // on two lines.
        assertEquals("y:40sin(x/20)\nx:(-150.0,150.0)", ((TextView) view.getChildAt(1)).getText().toString());
    }

    @Test
    public void openAddsAFunctionOrAGroupToTheDrawingOnce() throws Exception {
        AppRun run = startWithSamples();
        AlertDialog list = run.menu(R.id.graph_view);
        // Row 4 is the fourth sample's row, so opening it draws one function.
        longPress(list, 4, OPEN);
        assertEquals(1, run.activity.functionGraphView.functions.size());
        longPress(list, 0, OPEN);
        // Opening the whole group then gives four functions, not five, so the function already
        // drawn is not added twice.
        assertEquals(4, run.activity.functionGraphView.functions.size());
        GraphConfig c = run.config();
        // y:sqrt(x)*8 at x=100
        assertTrue(AppRun.shows(run.frame(), c.coordinateX + 99, c.coordinateY - 81, c.coordinateX + 101,
                c.coordinateY - 79, Color.RED, c.axesBackgroundColor));
    }

    @Test
    public void deleteRemovesAFunctionOrAGroup() throws Exception {
        AppRun run = startWithSamples();
        AlertDialog list = run.menu(R.id.graph_view);
        // Deleting the first sample's row leaves three rows both in the database and in the list.
        longPress(list, 1, DELETE);
        assertEquals(3, run.activity.graphicDatabase.loadByType(1).size());
        assertEquals(3, run.activity.listAdapter.getChildrenCount(0));
        // Deleting the group header removes every saved graph, and only one group is left in the
        // list.
        longPress(list, 0, DELETE);
        assertTrue(run.activity.graphicDatabase.listGraphs().isEmpty());
        assertEquals(1, run.activity.listAdapter.getGroupCount());
    }

    @Test
    public void editReparsesAFunctionAndRenamesAGroup() throws Exception {
        AppRun run = startWithSamples();
        AlertDialog list = run.menu(R.id.graph_view);
        longPress(list, 1, EDIT);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("y:40sin(x/20)\nx:(-150.0,150.0)",
                AppRun.field(edit).getText().toString());
        // The edited text is parsed again, and both the expression and the range are stored.
        type(edit, "y:x/3x:(0,90)");
        assertEquals("x/3", sample(run, 0).expression);
        assertEquals("(0.0,90.0)", sample(run, 0).serialize());

        longPress(list, 1, EDIT);
        // Without a range the text is rejected, and the stored expression stays x/3.
        type(ShadowAlertDialog.getLatestAlertDialog(), "y:x/3");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(run.activity.getString(R.string.input_function_error)));
        assertEquals("x/3", sample(run, 0).expression);

        longPress(list, 0, EDIT);
        // Editing the group row renames both the stored title and the list group.
        type(ShadowAlertDialog.getLatestAlertDialog(), "curves");
        assertEquals("curves", sample(run, 0).title);
        assertEquals("curves", ((FunctionGroup) run.activity.listAdapter.getGroup(0)).name);
    }

    @Test
    public void savedGraphsAndSettingsStayAfterARestart() throws Exception {
        AppRun run = startWithSamples();
        type(run.menu(R.id.graph_input_function), "y:x/2x:(0,100)");
        type(run.menu(R.id.graph_save), "mine");
        AlertDialog axes = run.menu(R.id.graph_setting);
        ((EditText) axes.findViewById(R.id.coordinate)).setText("100,200");
        AppRun.click(axes, AlertDialog.BUTTON_POSITIVE);
        run.controller.pause().stop();

        run = new AppRun();
        int type = run.activity.graphicDatabase.findTypeByName("mine");
        assertEquals("x/2", ((Function) run.activity.graphicDatabase.loadByType(type).get(0)).expression);
        // Still four samples after the restart, so they are not loaded a second time.
        assertEquals(4, run.activity.graphicDatabase.loadByType(1).size());
        assertEquals(100, run.config().coordinateX);
    }
}
