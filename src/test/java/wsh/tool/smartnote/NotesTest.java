/*
 * Tests of a note's life across MainActivity, EditorActivity and SearchActivity: create, edit,
 * group, copy, paste, share, receive shared text, delete, search and set the text size. Each edit
 * goes back through returnResult, after which a test reads both the shown list and DBManager's
 * rows. isSnyc, objeceId and isDelete on Text_Note show how each change is recorded for syncing.
 */
package wsh.tool.smartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ace.widget.ASeekBar;
import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Note;

/** Notes: create, edit, group, clipboard and share, shared text, delete, search, text size. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest extends AppTest {

    /**
     * The single text field holds the whole note.
     */
    private static EditText editText(EditorActivity editor) {
        return editor.findViewById(R.id.activity_editor_EditText);
    }

    private EditorActivity create(MainActivity main) {
        // tap rather than performClick, because the create button takes its click from touches
        // alone.
        tap(main.findViewById(R.id.imgbtn_create));
        return next(main, EditorActivity.class);
    }

    /**
     * The earlier note "first" shows that the new note is listed above it. A new note has isSnyc 1
     * and an empty objeceId, so it is marked changed but has no cloud record.
     */
    @Test
    public void createdNoteIsSavedAndListed() {
        addNote("first", 0, "");
        MainActivity main = startMain();
        EditorActivity editor = create(main);
        editText(editor).setText("a new note");
        editor.findViewById(R.id.activity_editor_ImgBtnDone).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("保存成功", toast());
        returnResult(main, editor);

        assertEquals("a new note", noteText(main, 0));
        Text_Note saved = DBManager.queryNotes(main).get(0);
        assertEquals(Integer.valueOf(1), saved.isSnyc);
        assertEquals("", saved.objeceId);
    }

    /**
     * Done with empty text shows a toast and keeps the editor open. Back with only spaces counts
     * as empty, so it finishes the editor and saves no row.
     */
    @Test
    public void emptyTextIsRefusedAndBlankTextClosesOnBack() {
        MainActivity main = startMain();
        EditorActivity editor = create(main);
        editor.findViewById(R.id.activity_editor_ImgBtnDone).performClick();
        assertEquals("内容不能为空", toast());
        assertFalse(editor.isFinishing());

        editText(editor).setText("   ");
        key(editor, KeyEvent.KEYCODE_BACK);
        assertTrue(editor.isFinishing());
        assertEquals(0, DBManager.queryNotes(main).size());
    }

    /**
     * Back with real text saves it, the same as Done.
     */
    @Test
    public void backWithTextSaves() {
        MainActivity main = startMain();
        EditorActivity editor = create(main);
        editText(editor).setText("kept on back");
        key(editor, KeyEvent.KEYCODE_BACK);
        assertTrue(editor.isFinishing());
        assertEquals("kept on back", DBManager.queryNotes(main).get(0).content);
    }

    /**
     * A tapped note opens with its text field disabled until the visibility button enables it.
     * Saving returns RESULTCODE_UPDATE instead of a new row. The row keeps objeceId "cloud-1",
     * gets isSnyc 1 again, and gets an alterTime later than the one addNote gave it, with both
     * times read as millisecond counts.
     */
    @Test
    public void tappedNoteOpensReadOnlyAndIsUpdated() {
        Text_Note note = addNote("old text", 1, "cloud-1");
        MainActivity main = startMain();
        noteView(main, 0).performClick();
        EditorActivity editor = next(main, EditorActivity.class);
        assertEquals("old text", editText(editor).getText().toString());
        assertFalse(editText(editor).isEnabled());

        // Without this click the field stays disabled and setText below would change an uneditable
        // field.
        editor.findViewById(R.id.activityeditor_imgBtnVisibilityText).performClick();
        assertTrue(editText(editor).isEnabled());
        editText(editor).setText("new text");
        editor.findViewById(R.id.activity_editor_ImgBtnDone).performClick();
        assertEquals(EditorActivity.RESULTCODE_UPDATE, shadowOf(editor).getResultCode());
        returnResult(main, editor);

        assertEquals("new text", noteText(main, 0));
        Text_Note saved = DBManager.queryNotes(main).get(0);
        assertEquals(Integer.valueOf(1), saved.isSnyc);
        assertEquals("cloud-1", saved.objeceId);
        assertTrue(Long.parseLong(saved.alterTime) > Long.parseLong(note.alterTime));
    }

    /**
     * Both the editor and the main screen list six groups, and position 2 means the same group in
     * each. The editor's pick is stored as colorId 2.
     */
    @Test
    public void groupPickedInTheEditorFiltersTheMainList() {
        addNote("ungrouped", 0, "");
        MainActivity main = startMain();
        EditorActivity editor = create(main);
        editText(editor).setText("a plan");
        ListView groups = editor.findViewById(R.id.activityEditor_listView);
        assertEquals(6, groups.getCount());
        groups.performItemClick(null, 2, 2);
        editor.findViewById(R.id.activity_editor_ImgBtnDone).performClick();
        returnResult(main, editor);
        assertEquals(Integer.valueOf(2), DBManager.queryNotes(main).get(0).colorId);

        ListView mainGroups = main.findViewById(R.id.listview_group);
        // Picking group 2 on the main screen sets the title to "日程" and leaves only the note with
        // colorId 2. The earlier note with colorId 0 is filtered out.
        mainGroups.performItemClick(null, 2, 2);
        assertEquals("日程", text(main, R.id.view_main_tvTitle));
        assertEquals(1, MainActivityTest.notes(main).getAdapter().getItemCount());
        assertEquals("a plan", noteText(main, 0));
    }

    /**
     * Copy puts the whole text on the clipboard. Pasting " world" onto "hello" gives "hello
     * world", so the pasted text lands after the existing text.
     */
    @Test
    public void copyPasteAndShare() {
        Context context = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        MainActivity main = startMain();
        EditorActivity editor = create(main);
        editText(editor).setText("hello");
        editor.findViewById(R.id.activity_editor_copy).performClick();
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("t", " world"));
        editor.findViewById(R.id.activity_editor_paste).performClick();
        assertEquals("hello world", editText(editor).getText().toString());

        // With an empty clipboard, paste only shows a toast.
        clipboard.clearPrimaryClip();
        editor.findViewById(R.id.activity_editor_paste).performClick();
        assertEquals("剪贴板中没有文本", toast());

        // Share starts an ACTION_SEND chooser target with type text/plain and the current text as
        // EXTRA_TEXT.
        editor.findViewById(R.id.activity_editor_ImgBtnShare).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("hello world", share.getStringExtra(Intent.EXTRA_TEXT));

        // Blank text is refused, and no activity is started.
        editText(editor).setText("  ");
        editor.findViewById(R.id.activity_editor_ImgBtnShare).performClick();
        assertEquals("内容不能为空", toast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /**
     * The ACTION_SEND intent is resolved inside the app's own package, so the manifest must route
     * text/plain shares to an activity. The editor opened this way shows the shared text, hides
     * its own share button, and saves on Done.
     */
    @Test
    public void sharedTextOpensTheEditorAndIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "from another app");
        send.setPackage(context.getPackageName());
        Intent resolved = new Intent(send).setClassName(context,
                context.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        EditorActivity editor = org.robolectric.Robolectric.buildActivity(EditorActivity.class, resolved).setup().get();
        assertEquals("from another app", editText(editor).getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.activity_editor_ImgBtnShare).getVisibility());
        editor.findViewById(R.id.activity_editor_ImgBtnDone).performClick();
        assertEquals("from another app", DBManager.queryNotes(context).get(0).content);
    }

    /**
     * Row 0 is deleted and then confirmed twice. The newer local note goes first, and then the
     * synced one moves up to position 0.
     */
    @Test
    public void deleteRemovesUnsyncedAndFlagsSyncedNotes() {
        addNote("synced", 1, "cloud-1");
        addNote("local", 1, "");
        MainActivity main = startMain();
        for (int i = 0; i < 2; i++) {
            noteView(main, 0).performLongClick();
            confirm();
        }
        assertEquals(0, MainActivityTest.notes(main).getAdapter().getItemCount());
        assertEquals(0, DBManager.queryNotes(main).size());
        // queryNotes hides rows flagged as deleted, while queryDeleteAndAllNotes still returns
        // them. The local note is gone from both, and the cloud-backed note is kept with isDelete
        // 1 so the deletion can still be pushed.
        List<Text_Note> left = DBManager.queryDeleteAndAllNotes(main);
        assertEquals(1, left.size());
        assertEquals("synced", left.get(0).content);
        assertEquals(Integer.valueOf(1), left.get(0).isDelete);
    }

    /**
     * An empty search lists every note.
     */
    @Test
    public void searchHighlightsEveryMatchAndRematchesAnEditedNote() {
        addNote("abab cd", 0, "");
        addNote("no match", 0, "");
        MainActivity main = startMain();
        main.findViewById(R.id.activitymain_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.activitySearch_ed)).setText("ab");
        // "ab" keeps only "abab cd".
        assertEquals(1, list.getAdapter().getItemCount());
        idle(java.time.Duration.ofMillis(100));
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        Spanned content = (Spanned) ((TextView) item.findViewById(R.id.itemRecyclerNote_tvContent)).getText();
        ForegroundColorSpan[] spans = content.getSpans(0, content.length(), ForegroundColorSpan.class);
        // One highlight span for each match: "abab" has "ab" at 0 and at 2.
        assertEquals(2, spans.length);
        assertEquals(0, content.getSpanStart(spans[0]));
        assertEquals(2, content.getSpanStart(spans[1]));

        // Editing from the search list goes through the same read-only editor.
        item.performClick();
        EditorActivity editor = next(search, EditorActivity.class);
        editor.findViewById(R.id.activityeditor_imgBtnVisibilityText).performClick();
        editText(editor).setText("changed");
        editor.findViewById(R.id.activity_editor_ImgBtnDone).performClick();
        returnResult(search, editor);
        // Once the result returns, the search filters again with the same "ab", so the edited
        // "changed" drops out. Typing "chan" finds it again.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.activitySearch_ed)).setText("chan");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * The setting dialog's seek bar starts at 8. The neutral button puts it back to 8 and leaves
     * the dialog attached. The positive button stores the choice and closes the dialog.
     */
    @Test
    public void textSizeIsSavedAndUsedByTheEditor() {
        MainActivity main = startMain();
        main.findViewById(R.id.activity_main_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.activitySetting_settingTextSize).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ASeekBar seekBar = dialog.findViewById(R.id.dialog_setting_seekBar);
        assertEquals(8, seekBar.getProgress());
        seekBar.setProgress(2);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(java.time.Duration.ZERO);
        assertEquals(8, seekBar.getProgress());
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());

        seekBar.setProgress(12);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(java.time.Duration.ZERO);
        assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
        // Progress 12 is stored as 22 under "setTextSize" in the "setting" preferences.
        assertEquals(22, main.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("setTextSize", 0));

        EditorActivity editor = create(main);
        // The stored 22 is used as sp, so the expected pixel size is 22 × scaledDensity, compared
        // within 0.01.
        float px = 22 * editor.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px, editText(editor).getTextSize(), 0.01f);
    }
}
