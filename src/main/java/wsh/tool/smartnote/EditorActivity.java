/*
 * A screen for writing or viewing one note, which can be opened three ways: as the target of an
 * ACTION_SEND share carrying text, with a MODE extra of MODE_CREATE, or with MODE_MODEFI plus an
 * _id whose note DBManager loads. onCreate sets mode, and mode later decides whether saveNote
 * inserts or updates. After saving, a result code is set and the screen closes. A folding pane
 * holds copy, paste and a group list from GroupAdapter, and the position tapped in that list is
 * stored as the note's colorId. text_note is the shared state: it is loaded at start, changed by
 * group selection and filled with the text and timestamps at save.
 */
package wsh.tool.smartnote;

import ace.widget.AFoldingPaneLayer;

import android.app.Activity;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import wsh.tool.adapter.GroupAdapter;
import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Note;

/**
 * Describe The Editor for user to write
 */
public class EditorActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "EditorActivity";

    /**
     * record number with db id
     */
    public static final String SQL_KEY = "_id";

    /**
     * Extra key for the open mode. A missing key reads as MODE_NO, which saveNote handles by
     * writing nothing.
     */
    public static final String MODDE = "MODE";
    public static final int MODE_NO = 0;
    /**
     * no id
     */
    public static final int MODE_CREATE = 1;
    /**
     * with id
     */
    public static final int MODE_MODEFI = 2;

    /**
     * Codes passed to setResult: the create result carries no extras, and the update result
     * carries the note id under SQL_KEY.
     */
    public static final int RESULTCODE_CREATE = 1;
    public static final int RESULTCODE_CANCEL = 2;
    public static final int RESULTCODE_UPDATE = 3;

    private EditText ed;
    /**
     * panel of fold
     */
    private AFoldingPaneLayer foldingPaneLayer = null;
    /**
     * Starts empty so a new note can be filled in. In modify mode it is replaced by the note
     * loaded from the database, which keeps that note's id and createTime for the update.
     */
    private Text_Note text_note = new Text_Note();

    /**
     * EDITOR - the state of edit mode
     */
    private ImageButton imgBtn_canEdit = null;
    private GroupAdapter adapter = null;
    private ListView listView = null;

    /**
     * Stays -1 when the intent has an action other than ACTION_SEND, or has no action and no
     * extras. saveNote then neither inserts nor updates.
     */
    private int mode = -1;
    /**
     * Mirrors whether ed is enabled and which icon imgBtn_canEdit shows; both branches of the
     * toggle in onClick keep the three in step.
     */
    private boolean isCanEdit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bar from API 19 here, whereas BaseActivity waits for API 21.
        if (Build.VERSION.SDK_INT>=19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_editor);
        // Must come before the intent handling below, which uses ed, adapter and imgBtn_canEdit.
        initView();
        final Intent intent = getIntent();
        String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_SEND)) {
                // Shared-in text hides the share button and is treated as a new note.
                findViewById(R.id.activity_editor_ImgBtnShare).setVisibility(View.GONE);
                String s = intent.getStringExtra(Intent.EXTRA_TEXT);
                ed.setText(s);
                mode = MODE_CREATE;
            }
        } else {
            Bundle bd = intent.getExtras();
            if (bd != null) {
                mode = bd.getInt(MODDE, MODE_NO);
                if (mode == MODE_MODEFI) {
                    // A missing id falls back to -1 and is passed to DBManager.getNote unchanged.
                    int id = bd.getInt(SQL_KEY, -1);
                    text_note = DBManager.getNote(this, id);
                    ed.setText(text_note.content);
                    // colorId holds a list position (see the item click listener), so it selects
                    // the matching row directly.
                    adapter.setSelect(text_note.colorId);
                    // An existing note opens read-only; the user must tap the visibility button
                    // before editing.
                    imgBtn_canEdit.setImageResource(R.drawable.ic_visibility_white_24dp);
                    isCanEdit = false;
                    ed.setEnabled(false);
                } else if (mode == MODE_CREATE) {
                    // ed is enabled by default, so only the icon and the flag are set here.
                    imgBtn_canEdit.setImageResource(R.drawable.ic_mode_edit_white_24dp);
                    isCanEdit = true;
                }
            }
        }
    }

    private void initView() {
        foldingPaneLayer = (AFoldingPaneLayer) findViewById(R.id.activity_editor_afoldingpanelayer);

        SharedPreferences preferences = getSharedPreferences("setting", Context.MODE_MULTI_PROCESS);
        // The font size comes from the "setting" preferences and defaults to 18.
        // TextView.setTextSize(float) treats this value as scaled pixels.
        int textsize = preferences.getInt("setTextSize", 18);

        ed = (EditText) findViewById(R.id.activity_editor_EditText);
        ed.setTextSize(textsize);

        findViewById(R.id.activity_editor_ImgBtnBack).setOnClickListener(this);
        findViewById(R.id.activity_editor_copy).setOnClickListener(this);
        findViewById(R.id.activity_editor_paste).setOnClickListener(this);
        findViewById(R.id.activity_editor_ImgBtnShare).setOnClickListener(this);
        findViewById(R.id.activity_editor_ImgBtnDone).setOnClickListener(this);

        imgBtn_canEdit = (ImageButton) findViewById(R.id.activityeditor_imgBtnVisibilityText);
        imgBtn_canEdit.setOnClickListener(this);

        /** option of the text group **/
        adapter = new GroupAdapter(this, 0, DBManager.queryGroups(this));
        listView = (ListView) findViewById(R.id.activityEditor_listView);
        listView.setAdapter(adapter);
        // Tapping row i both highlights it and writes i into text_note.colorId. The choice only
        // reaches the database when the note is saved, and the pane then closes.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.setSelect(i);
                text_note.colorId = i;
                foldingPaneLayer.closeFolding();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Copy and paste close the folding pane afterwards; the other actions leave it as it
            // is.
            case R.id.activity_editor_copy:
                clipboarSetText();
                foldingPaneLayer.closeFolding();
                break;
            case R.id.activity_editor_paste:
                ClipboarGetText();
                foldingPaneLayer.closeFolding();
                break;
            // Flips between read-only and editable. For example, a note opened in modify mode
            // starts read-only, and one tap here enables ed and shows the edit icon.
            case R.id.activityeditor_imgBtnVisibilityText:
                if (isCanEdit) {
                    imgBtn_canEdit.setImageResource(R.drawable.ic_visibility_white_24dp);
                    isCanEdit = false;
                    ed.setEnabled(false);
                } else {
                    imgBtn_canEdit.setImageResource(R.drawable.ic_mode_edit_white_24dp);
                    isCanEdit = true;
                    ed.setEnabled(true);
                }
                break;
            case R.id.activity_editor_ImgBtnShare:
                shearText();
                break;
            case R.id.activity_editor_ImgBtnDone:
                saveNote();
                break;
            case R.id.activity_editor_ImgBtnBack:
                closeActivity();
                break;
        }
    }

    private void shearText() {
        String msg = ed.getText().toString();
        // Text that is only whitespace counts as empty and is not shared. Other text goes to a
        // plain ACTION_SEND intent with no chooser.
        if ("".equals(msg.trim())) {
            Toast.makeText(this, getResources().getString(R.string.toast_contentCanNotBeEmpty), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            startActivity(intent);
        }
    }

    private void clipboarSetText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
        // Copies the whole text, not just a selection, under a label taken from
        // R.string.packageName.
        ClipData textCd = ClipData.newPlainText(getResources().getString(R.string.packageName), ed.getText().toString());
        clipboard.setPrimaryClip(textCd);
        Toast.makeText(this, getResources().getString(R.string.toast_copyTextSuccess), Toast.LENGTH_SHORT).show();
    }

    private void ClipboarGetText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Service.CLIPBOARD_SERVICE);
        // There are four outcomes: with no clip a toast is shown; a clip that is not plain text is
        // ignored silently; a plain clip whose first item has null text shows the same toast;
        // otherwise the text is appended at the end of ed, not at the cursor.
        if (!(clipboard.hasPrimaryClip())) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_clipboardNotext), Toast.LENGTH_SHORT).show();
        } else if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData cdText = clipboard.getPrimaryClip();
            ClipData.Item item = cdText.getItemAt(0);
            if (item.getText() == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_clipboardNotext), Toast.LENGTH_SHORT).show();
            } else {
                ed.append(item.getText());
                Toast.makeText(this, getResources().getString(R.string.toast_copyTextSuccess), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Menu and back are consumed (true is returned). All other keys are passed to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (foldingPaneLayer.isOpen()) {
                foldingPaneLayer.closeFolding();
            } else {
                foldingPaneLayer.openFolding();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on text that is empty or only whitespace closes without saving. Otherwise it
            // saves, which also closes the screen in create or modify mode.
            if ("".equals(ed.getText().toString().trim())){
                closeActivity();
            }else{
                saveNote();
            }
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    /**
     * save the note
     */
    private void saveNote() {
        String msg = ed.getText().toString();
        // Unlike the back-key check, this compares without trimming, so text of only spaces passes
        // and gets saved.
        if ("".equals(msg)) {
            Toast.makeText(this,"内容不能为空",Toast.LENGTH_SHORT).show();
        }else{
            // The success toast depends only on whether the text changed and comes before the mode
            // check. For example, an unchanged note opened in modify mode shows no toast but is
            // still updated and closed.
            if(!msg.equals(text_note.content))
            Toast.makeText(this,getResources().getString(R.string.toast_saveTextSuccessful),Toast.LENGTH_SHORT).show();
            if(mode == MODE_CREATE){
                insertNote();
            }else if(mode == MODE_MODEFI){
                updateNote();
            }
        }
    }

    private void updateNote() {
        // createTime is not touched, so the original creation time is kept; alterTime becomes the
        // current epoch milliseconds as a string.
        text_note.content = ed.getText().toString();
        text_note.isLock = 0;
        text_note.isSnyc = 1;
        text_note.alterTime = String.valueOf(System.currentTimeMillis());
        DBManager.updateNote(this, text_note);
        Bundle bd = new Bundle();
        // The id is returned so the caller can find the note that changed.
        bd.putInt(SQL_KEY,text_note.id);
        Intent intent = new Intent();
        intent.putExtras(bd);
        setResult(RESULTCODE_UPDATE, intent);
        closeActivity();
    }

    /**
     * insert a new note
     */
    private void insertNote() {
        text_note.content = ed.getText().toString();
        // Two separate clock reads, so createTime and alterTime can differ by a millisecond.
        text_note.createTime = String.valueOf(System.currentTimeMillis());
        text_note.alterTime = String.valueOf(System.currentTimeMillis());
        text_note.isLock = 0;
        text_note.isSnyc = 1;
        DBManager.addNote(this,text_note);
        Intent intent = new Intent();
        setResult(RESULTCODE_CREATE, intent);
        closeActivity();
    }

    private void closeActivity() {
        // From API 21, finishAfterTransition lets any exit transition run before the activity
        // ends; older versions just finish.
        if (Build.VERSION.SDK_INT>=21){
            finishAfterTransition();
        }else {
            finish();
        }
    }
}
