/*
 * Searches the locally stored notes by substring and lists every match with each occurrence
 * highlighted. All notes are loaded once from DBManager into list_notes, and each search rebuilds
 * list_cache, the adapter's backing list, from them. A search runs on every text change, on the
 * search button, and once with an empty query at start so that all notes show. Tapping a row opens
 * EditorActivity for that note. When it returns with result code 3, the note is reloaded and
 * patched into list_notes, then re-matched against the current query so its row is either updated
 * in place or removed.
 */
package wsh.tool.smartnote;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wsh.tool.adapter.RecyclerViewListener;
import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Note;

public class SearchActivity extends Activity implements View.OnClickListener{

    public static final String TAG = "SearchActivity";

    /**
     * Passed to startActivityForResult in editNote and checked again in onActivityResult.
     */
    public static final int REQUESTCODE_EDITORACTIVITY = 1;

    private RecyclerView view = null;
    private MyAdapter adater = null;
    private EditText editText = null;

    /**
     * Loaded once in initView; searches filter this list and never query the database again.
     */
    private List<Text_Note> list_notes = null;

    /**
     * Rows currently on screen. The adapter reads positions from it directly, so every change here
     * must be followed by a notify call.
     */
    private List<MyNote> list_cache = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is requested only on API 19 and above.
        if(android.os.Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.activitySearch_imgBtnClose).setOnClickListener(this);
        findViewById(R.id.activitySearch_imgBtnSearch).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.activitySearch_ed);
        editText.addTextChangedListener(new TextChangeListener());
        list_notes = DBManager.queryNotes(this);
        view = (RecyclerView) findViewById(R.id.recyclerView);
        view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        adater = new MyAdapter();
        adater.setOnItemClickLitener(new MyListener());
        view.setAdapter(adater);
        search("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUESTCODE_EDITORACTIVITY) {
            switch (resultCode) {
                // the edited note was updated
                case 3:
                    // The loop leaves index at the row in list_cache whose note id equals the
                    // edited id.
                    int id = data.getExtras().getInt("_id");
                    int index = 0;
                    for(MyNote note : list_cache) {
                        if(note.id == id) {
                            break;
                        }
                        index++;
                    }
                    Text_Note note = DBManager.getNote(this, id);
                    // list_notes takes the saved note too, so later searches match its new content.
                    for(int i = 0; i < list_notes.size(); i++) {
                        if(list_notes.get(i).id == id) list_notes.set(i, note);
                    }
                    // Null means the edited note no longer contains the query, so its row is
                    // dropped. Otherwise the row is replaced with fresh match offsets.
                    MyNote myNote = search(note, editText.getText().toString());
                    if(myNote == null) {
                        list_cache.remove(index);
                        adater.notifyItemRemoved(index);
                    } else {
                        list_cache.remove(index);
                        list_cache.add(index, myNote);
                        adater.notifyItemChanged(index);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activitySearch_imgBtnSearch:
                search(editText.getText().toString());
                break;
            case R.id.activitySearch_imgBtnClose:
                finish();
                break;
        }
    }

    /**
     * An empty or whitespace-only query lists every note without highlights. Otherwise all
     * non-overlapping occurrences are collected per note. Example: content "aaaa" with query "aa"
     * finds 0, moves start to 2, finds 2, moves start to 4, then indexOf returns -1, giving
     * offsets [0, 2].
     */
    private void search(String search) {
        list_cache.clear();
        // Trimming is used only for the emptiness test. A non-empty query is matched untrimmed, so
        // " a" only matches where a space precedes the a.
        if("".equals(search.trim())) {
            for(Text_Note note : list_notes) {
                MyNote myNote = new MyNote(note);
                list_cache.add(myNote);
            }

        } else {
            int len = search.length();
            int start;
            for(Text_Note note : list_notes) {
                start = 0;
                List<Integer> list = new ArrayList<>();
                while(true) {
                    int index = note.content.indexOf(search, start);
                    // indexOf returns -1 when nothing further is found, which is below start. Any
                    // real hit is at or after start.
                    if(index < start) {
                        break;
                    }
                    list.add(index);
                    start = index + len;
                }
                // A non-blank query has length of at least 1, so start rises above 0 exactly when
                // at least one match was recorded.
                if(start > 0) {//说明存在搜索关键词
                    MyNote myNote = new MyNote(note);
                    myNote.list = list;
                    myNote.len = len;
                    list_cache.add(myNote);
                }
            }
        }
        adater.notifyDataSetChanged();
    }

    /**
     * Single-note form of the same matching, used after an edit. It returns null on no match,
     * where the list form simply skips the note.
     */
    private MyNote search(Text_Note note, String search) {
        MyNote myNote = null;
        if("".equals(search.trim())) {
            myNote = new MyNote(note);
        } else {
            int len = search.length();
            int start = 0;
            List<Integer> list = new ArrayList<>();
            while(true) {
                int index = note.content.indexOf(search, start);
                if(index < start) {
                    break;
                }
                list.add(index);
                start = index + len;
            }
            if(start > 0) {//说明存在搜索关键词
                myNote = new MyNote(note);
                myNote.list = list;
                myNote.len = len;
            }
        }

        return myNote;
    }

    /**
     * MODE 2 and _id tell EditorActivity which note to open. On API 21 and above, the tapped view
     * is shared in a scene transition named by the transitionNameToEditor string.
     */
    private void editNote(View view, Text_Note note) {
        Bundle bd = new Bundle();
        bd.putInt("MODE", 2);
        bd.putInt("_id", note.id);
        Intent intent = new Intent(this, EditorActivity.class);
        intent.putExtras(bd);
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            String transitionName = getResources().getString(R.string.transitionNameToEditor);
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this,
                    view, transitionName);
            startActivityForResult(intent, REQUESTCODE_EDITORACTIVITY, transitionActivityOptions.toBundle());
        } else {
            startActivityForResult(intent, REQUESTCODE_EDITORACTIVITY);
        }
    }

    /**
     * A copy of a note plus the match start offsets (list) and the query length (len). list stays
     * null for an empty query, which onBindViewHolder treats as no highlighting.
     */
    private class MyNote extends Text_Note {

        public List<Integer> list = null;
        public int len = 0;

        public MyNote(Text_Note note) {
            super(note);
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        public TextView tvTime = null;
        public TextView tvContent = null;

        public MyHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.itemRecyclerNote_tvTime);
            tvContent = (TextView) itemView.findViewById(R.id.itemRecyclerNote_tvContent);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private RecyclerViewListener listener = null;

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_recycler_note_2, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, int position) {
            MyNote note = list_cache.get(position);
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            // createTime is parsed as a long and given to Date as milliseconds; a non-numeric
            // string makes parseLong throw.
            holder.tvTime.setText(format.format(new Date(Long.parseLong(note.createTime))));
            SpannableStringBuilder sb = new SpannableStringBuilder(note.content);
            if(note.list != null) {
                // Each offset gets its own accent-colour span covering len characters. Because
                // matches never overlap, the spans never overlap either.
                for(int start : note.list) {
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),
                            start, start + note.len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.tvContent.setText(sb);
            // Position is read with getLayoutPosition at click time rather than captured at bind
            // time, so it follows rows shifted by later removals.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        listener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        return listener.onItemLongClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list_cache.size();
        }

        public void setOnItemClickLitener(RecyclerViewListener listener) {
            this.listener = listener;
        }
    }

    private class MyListener extends RecyclerViewListener {

        @Override
        public void onItemClick(View view, int position) {
            editNote(view, list_cache.get(position));
        }

        @Override
        public boolean onItemLongClick(View view, int position) {
            return true;
        }
    }

    private class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.i("search()", s.toString());
            // Each edit reruns the whole search, so the list follows the text as it is typed.
            search(s.toString());
        }
    }
}
