/*
 * Main screen of the note app: it shows notes in a RecyclerView and a folding side pane holding
 * the group list, account entry, settings and exit. init wires every view and loads groups and
 * notes through DBManager. onStart, onActivityResult and a group click each reload the note list
 * using the group index kept by GroupAdapter, so that selection is the state they share. Tapping a
 * note or the create button opens EditorActivity for a result, and its return triggers the reload.
 * A long press opens a delete dialog that either removes the note or marks it deleted when it has
 * a cloud id.
 */
package wsh.tool.smartnote;

import ace.widget.ADialog;
import ace.widget.AFoldingPaneLayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import wsh.tool.adapter.GroupAdapter;
import wsh.tool.adapter.NoteRecyclerAdapter;
import wsh.tool.adapter.RecyclerViewListener;
import wsh.tool.db.DBManager;
import wsh.tool.db.NoteUser;
import wsh.tool.db.Text_Group;
import wsh.tool.db.Text_Note;


public class MainActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
    public static final String TAG = "MainActivity";
    public static final String SP_NAME = "setting";
    public static final String SP_SETTEXTSIZE = "setTextSize";

    /**
     * Create and edit both use this code, so onActivityResult refreshes the list after either
     * editor session.
     */
    public static final int REQUESTCODE_EDITORACTIVITY = 0x11;

    private TextView tv_title, tvUserName;//主界面title，setting中的用户名
    private ImageButton imgbtn_create;
    private AFoldingPaneLayer aFoldingPaneLayer;
    private RecyclerView recyclerView;
    private NoteRecyclerAdapter noteRecyclerAdapter = null;
    private ListView listView_group;
    private GroupAdapter groupAdapter = null;
    private List<Text_Group> groups = null;

    /**
     * Runs on the main thread; message 1, posted by onStart, shows the create button again and
     * plays its entry animation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                imgbtn_create.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.ace_floatbutton_entry);
                imgbtn_create.startAnimation(anim);
            }
        }
    };

    /**
     * Maps adapter positions back to notes; the position must index the adapter's current data
     * list, so it has to match what the adapter is showing.
     */
    private RecyclerViewListener recyclerViewListener = new RecyclerViewListener() {
        @Override
        public void onItemClick(View view, int position) {
            editNote(view, noteRecyclerAdapter.getData().get(position));
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            showDelNoteDialog(position);
            return true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //FLAG_TRANSLUCENT_STATUS
        if (Build.VERSION.SDK_INT >= 21) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setupWindowAnimations();
        setContentView(R.layout.activity_main);

        init();

    }

    /**
     * Must run after setContentView, since every findViewById here depends on the inflated
     * activity_main layout.
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.view_main_tvTitle);
        imgbtn_create = (ImageButton) findViewById(R.id.imgbtn_create);
        imgbtn_create.setOnClickListener(this);
        aFoldingPaneLayer = (AFoldingPaneLayer) findViewById(R.id.adrawer);

        tvUserName = (TextView) findViewById(R.id.viewMenuMain_tvUserName);
        tvUserName.setOnClickListener(this);
        findViewById(R.id.activity_main_setting).setOnClickListener(this);
        findViewById(R.id.activity_main_exit).setOnClickListener(this);

        findViewById(R.id.activitymain_logo).setOnClickListener(this);
        findViewById(R.id.activitymain_search).setOnClickListener(this);
        findViewById(R.id.activitymain_showStyle).setOnClickListener(this);
        findViewById(R.id.viewMenuMain_imgAccount).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.activitymain_recyclerview);
        noteRecyclerAdapter = new NoteRecyclerAdapter(this, recyclerView);
        noteRecyclerAdapter.setTheme(NoteRecyclerAdapter.Theme.BBB);
        noteRecyclerAdapter.setOnItemClickLitener(recyclerViewListener);
        recyclerView.setAdapter(noteRecyclerAdapter);

        // The same list instance backs groupAdapter and onItemClick's title lookup, so a clicked
        // position indexes both consistently.
        groups = DBManager.queryGroups(this);
        groupAdapter = new GroupAdapter(this, 0, groups);
        listView_group = (ListView) findViewById(R.id.listview_group);
        listView_group.setAdapter(groupAdapter);
        listView_group.setOnItemClickListener(this);

        // onStart runs right after onCreate and replaces this unfiltered list with the query for
        // the selected group.
        showAllNotes();
    }

    private void setupWindowAnimations() {
        if (Build.VERSION.SDK_INT >= 21) {
            Fade fade = new Fade();
            fade.setDuration(500);
            getWindow().setEnterTransition(fade);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The button is hidden on every start and brought back 500 ms later by mHandler, so the
        // entry animation replays each time the screen returns.
        imgbtn_create.setVisibility(View.INVISIBLE);
        mHandler.sendEmptyMessageDelayed(1, 500);//延迟进入动画
        NoteUser user = NoteUser.getCurrentUser(this, NoteUser.class);
        if (user == null) {
            tvUserName.setText("未登录");
        } else {
            tvUserName.setText(user.getUsername());
        }
        // Reloads on each start so changes made in other screens, such as search or settings, show
        // up here.
        noteRecyclerAdapter.setData(DBManager.queryNotes(this, groupAdapter.getSelect()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, String.format("requestCode:%d, resultCode:%d", requestCode, resultCode));
        // resultCode is not checked, so the list is reloaded even when the editor was left without
        // saving.
        if (requestCode == REQUESTCODE_EDITORACTIVITY)
            noteRecyclerAdapter.setData(DBManager.queryNotes(this, groupAdapter.getSelect()));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean b = false;
        // MENU toggles the side pane and is consumed. BACK finishes the activity but leaves b
        // false, so the event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (aFoldingPaneLayer.isOpen()) {
                aFoldingPaneLayer.closeFolding();
            } else {
                aFoldingPaneLayer.openFolding();
            }
            b = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }

        if (!b) b = super.onKeyUp(keyCode, event);
        return b;
    }

    /*
     * 编辑便签，打开编辑界面并传入便签的id
     * */
    private void editNote(View view, Text_Note note) {
        Bundle bd = new Bundle();
        // MODE 2 together with the note's _id tells EditorActivity which stored note to edit;
        // createNote sends MODE 1 and no id.
        bd.putInt("MODE", 2);
        bd.putInt("_id", note.id);

        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtras(bd);
        startActivityForResult(intent, REQUESTCODE_EDITORACTIVITY);
    }

    private void createNote(View view) {
        Bundle bd = new Bundle();
        bd.putInt("MODE", 1);
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtras(bd);
        startActivityForResult(intent, REQUESTCODE_EDITORACTIVITY);
    }

    //显示所有便签
    private void showAllNotes() {
        noteRecyclerAdapter.setData(DBManager.queryNotes(this));
        tv_title.setText(getResources().getString(R.string.item_allNote));
    }

    //弹出删除便签消息框
    private void showDelNoteDialog(final int position) {
        // The note is captured before the dialog opens, so the confirm handlers delete this note
        // even though they act later.
        final Text_Note note = noteRecyclerAdapter.getData().get(position);
        // On API 21 and above the platform dialog is used, because AlertDialog.Builder.setView
        // with a layout id exists from that level. Older versions fall back to ADialog.
        if (Build.VERSION.SDK_INT >= 21) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.text_delete));
            builder.setView(R.layout.dialog_delitem);
            builder.setPositiveButton(getResources().getString(R.string.btn_done), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteNote(note.id);
                    // Removing by position updates the adapter without re-querying the database;
                    // the stored row was already changed by deleteNote.
                    noteRecyclerAdapter.removeData(position);
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            Dialog dialog = builder.create();
            dialog.getWindow().setWindowAnimations(R.style.style_a_dialog);
            dialog.show();
        } else {
            final ADialog aDialog = new ADialog(this);
            aDialog.setTitle(getResources().getString(R.string.btn_delete));
            // The default button of ADialog is labelled cancel; the added confirm button dismisses
            // the dialog itself before deleting.
            aDialog.setButtonText(getResources().getString(R.string.btn_cancel));
            aDialog.addButton(getResources().getString(R.string.btn_done), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    aDialog.dismiss();
                    deleteNote(note.id);
                    noteRecyclerAdapter.removeData(position);
                }
            });
            aDialog.setContentView(R.layout.dialog_delitem);
            aDialog.show();
        }
    }

    /*
    * 删除便签。
    * 未备份到云端（objeceId为空）的便签直接删除；
    * 已备份到云端的便签不直接删除，而是将isDelete字段置为1并更新。
    * */
    private void deleteNote(int noteId) {
        // The note is re-read by id, so updateNote writes back the stored field values with only
        // isDelete changed.
        Text_Note note = DBManager.getNote(this, noteId);
        if (note.objeceId == null || "".equals(note.objeceId)) {//未备份到云端
            DBManager.deleteNote(this, note);
        } else {
            note.isDelete = 1;//置为可删除
            DBManager.updateNote(this, note);
        }
    }

    //退出系统
    private void exit() {
        aFoldingPaneLayer.closeFolding();
        // The sleep happens on a worker thread, so the UI keeps running while the pane closes for
        // 250 ms. An interrupt is only logged, and the activity still finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MainActivity.this.finish();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activitymain_logo:
                aFoldingPaneLayer.openFolding();
                break;
            case R.id.activitymain_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.activitymain_showStyle:
                ImageButton imgBtn = (ImageButton) v;
                // Switches between the two adapter themes and swaps the toolbar icon to match; any
                // other theme leaves both unchanged.
                if (noteRecyclerAdapter.getTheme() == NoteRecyclerAdapter.Theme.BBB) {
                    imgBtn.setImageResource(R.drawable.ic_view_agenda_white_24dp);
                    noteRecyclerAdapter.setTheme(NoteRecyclerAdapter.Theme.AAA);
                } else if (noteRecyclerAdapter.getTheme() == NoteRecyclerAdapter.Theme.AAA) {
                    imgBtn.setImageResource(R.drawable.ic_dashboard_white_24dp);
                    noteRecyclerAdapter.setTheme(NoteRecyclerAdapter.Theme.BBB);
                }
                break;
            case R.id.imgbtn_create:
                createNote(v);
                break;
            case R.id.viewMenuMain_imgAccount://进入登录界面
            // The avatar and the user name share one action: with no current user it opens login,
            // otherwise the user info screen.
            case R.id.viewMenuMain_tvUserName:
                NoteUser user = NoteUser.getCurrentUser(this, NoteUser.class);
                if (user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.activity_main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.activity_main_exit://退出系统
                exit();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected index is stored in groupAdapter so that later reloads in onStart and
        // onActivityResult query the same group.
        groupAdapter.setSelect(position);
        tv_title.setText(groups.get(position).name);
        // The list position itself is passed as the group filter; for example, tapping the third
        // row queries group 2.
        noteRecyclerAdapter.setData(DBManager.queryNotes(this, position));
        aFoldingPaneLayer.closeFolding();
    }
}
