/*
 * Checks ace widgets and MainAdapter on the Robolectric application without any activity: the
 * editor's colour spans are counted, the seek bar is drawn onto a recording Canvas, file saving is
 * tried with and without an existing folder, and a note row's stripe is compared with its group's
 * colour.
 */
package wsh.tool.smartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import ace.utils.GFile;
import ace.widget.AEditor;
import ace.widget.ASeekBar;
import wsh.tool.adapter.MainAdapter;
import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Note;

/** ace.* widgets and utilities: highlighting, the seek bar's colour, saving a file; MainAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends AppTest {

    /**
     * Counts foreground colour spans across the whole text.
     */
    private static int spans(Editable text) {
        return text.getSpans(0, text.length(), ForegroundColorSpan.class).length;
    }

    @Test
    public void editorKeepsOneSpanAMatchThroughEditsAndComposing() {
        AEditor editor = new AEditor(RuntimeEnvironment.getApplication());
        editor.setText("a = b;");
        assertEquals(2, spans(editor.getText()));
        // Appending and then ending composition must leave the count at two, so re-highlighting
        // has to replace earlier spans rather than add to them.
        editor.getText().append(" ");
        assertEquals(2, spans(editor.getText()));
        editor.onCreateInputConnection(new EditorInfo()).finishComposingText();
        assertEquals(2, spans(editor.getText()));
    }

    @Test
    public void seekBarDrawsItsThumbInTheColourSet() {
        ASeekBar seekBar = new ASeekBar(RuntimeEnvironment.getApplication());
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        seekBar.setColor(Color.RED);
        final int[] thumb = new int[1];
        // The Canvas keeps the paint colour of the last circle drawn and ignores rectangles, so
        // the test reads the thumb's colour only while the thumb is the last circle drawn.
        seekBar.draw(new Canvas() {
            @Override
            public void drawRect(Rect r, Paint paint) {
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                thumb[0] = paint.getColor();
            }
        });
        assertEquals(Color.RED, thumb[0]);
    }

    @Test
    public void savingToAFolderThatIsMissingFails() {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // The missing folder is not created, so the first save fails while the same bytes save
        // directly in the files directory.
        assertFalse(GFile.gSaveBufferToSDcard(new byte[]{1}, new File(dir, "missing/file")));
        assertTrue(GFile.gSaveBufferToSDcard(new byte[]{1}, new File(dir, "file")));
    }

    @Test
    public void noteRowIsStripedInItsGroupColour() {
        Context context = RuntimeEnvironment.getApplication();
        Text_Note note = addNote("planned", 2, "");
        MainAdapter adapter = new MainAdapter(context, R.layout.item_note, Arrays.asList(note));
        View row = adapter.getView(0, null, null);
        ColorDrawable stripe = (ColorDrawable) row.findViewById(R.id.list_note_tvColor).getBackground();
        // Group 2 is read as index 2 of queryGroups, so this relies on the groups coming back with
        // index equal to group id.
        assertEquals(DBManager.queryGroups(context).get(2).color, stripe.getColor());
    }
}
