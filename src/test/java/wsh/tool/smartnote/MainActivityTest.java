/*
 * Tests of MainActivity: the note list's order and column count, the group list's names and
 * counts, folding the AFoldingPaneLayer by the logo, the menu key and a cancelled drag, and
 * leaving through back or the pane's exit. Notes are added before startMain so the first load
 * already sees them.
 */
package wsh.tool.smartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ace.widget.AFoldingPaneLayer;

/** The main screen, its group pane and its keys. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void listsNotesNewestFirstAndGroupsWithCounts() {
        // "older note" in group 1 is added before "newer note" in group 2, so the newer one is at
        // position 0.
        addNote("older note", 1, "");
        addNote("newer note", 2, "");
        MainActivity main = startMain();

        assertEquals("所有记事", text(main, R.id.view_main_tvTitle));
        assertEquals("newer note", noteText(main, 0));
        assertEquals("older note", noteText(main, 1));
        // Two columns by default.
        assertEquals(2, ((StaggeredGridLayoutManager) notes(main).getLayoutManager()).getSpanCount());

        // Row 0 counts every note, "(2)". Row i from 1 counts the notes whose colorId is i: group
        // 1 has "(1)", group 2 has "(1)", the rest "(0)".
        ListView groups = main.findViewById(R.id.listview_group);
        assertEquals(6, groups.getCount());
        String[] names = {"所用记事", "便签", "日程", "备忘", "日记", "其它"};
        String[] counts = {"(2)", "(1)", "(1)", "(0)", "(0)", "(0)"};
        for (int i = 0; i < 6; i++) {
            // Passing a null convertView builds a fresh row for each position, without depending
            // on the ListView's own layout.
            View row = groups.getAdapter().getView(i, null, groups);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
            assertEquals(counts[i], ((TextView) row.findViewById(R.id.list_group_tvCount)).getText().toString());
        }
    }

    @Test
    public void logoAndMenuKeyFoldThePaneAndShowStyleSwitchesColumns() {
        MainActivity main = startMain();
        AFoldingPaneLayer pane = main.findViewById(R.id.adrawer);
        // The logo opens the pane, and each menu key press toggles it: closed, then open again.
        main.findViewById(R.id.activitymain_logo).performClick();
        assertTrue(pane.isOpen());
        key(main, KeyEvent.KEYCODE_MENU);
        assertFalse(pane.isOpen());
        key(main, KeyEvent.KEYCODE_MENU);
        assertTrue(pane.isOpen());

        // Each click of the style button toggles the grid between 2 columns and 1.
        main.findViewById(R.id.activitymain_showStyle).performClick();
        assertEquals(1, ((StaggeredGridLayoutManager) notes(main).getLayoutManager()).getSpanCount());
        main.findViewById(R.id.activitymain_showStyle).performClick();
        assertEquals(2, ((StaggeredGridLayoutManager) notes(main).getLayoutManager()).getSpanCount());
    }

    @Test
    public void aDragCancelledMidwaySettlesThePane() {
        MainActivity main = startMain();
        AFoldingPaneLayer pane = main.findViewById(R.id.adrawer);
        float y = pane.getHeight() / 2f;
        // Moves of 20 and then 10 pixels start the drag. The last move then goes 0.6 × 0.75 = 0.45
        // of the pane width further.
        float[] xs = {10, 30, 40, 40 + 0.6f * 0.75f * pane.getWidth()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < xs.length; i++)
            pane.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], y, 0));
        // A negative scrollX means the content has moved right while the drag is still under way.
        assertTrue(pane.getScrollX() < 0);
        // The cancel arrives with the pane dragged 0.45 of its width, and the pane is expected to
        // settle open rather than stay part-way.
        pane.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_CANCEL, xs[3], y, 0));
        assertTrue(pane.isOpen());
    }

    @Test
    public void backFinishes() {
        MainActivity main = startMain();
        key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
    }

    /**
     * The finish is not expected to be done when performClick returns, so the test waits for it.
     */
    @Test
    public void exitInThePaneClosesTheApp() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.activity_main_exit).performClick();
        // Real sleeps, not looper time: up to 100 × 20 ms = 2 seconds, stopping as soon as the
        // activity is finishing.
        for (int i = 0; i < 100 && !main.isFinishing(); i++)
            Thread.sleep(20);
        assertTrue(main.isFinishing());
    }

    /**
     * Also used by NotesTest to count the rows shown on the main screen.
     */
    static RecyclerView notes(MainActivity main) {
        return main.findViewById(R.id.activitymain_recyclerview);
    }
}
