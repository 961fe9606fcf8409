/*
 * Shows notes in a RecyclerView in one of three themes. Each theme has its own item layout and a
 * vertical staggered grid of 1, 2 or 3 columns. The theme's layout resource id doubles as the view
 * type: getItemViewType returns it, onCreateViewHolder inflates it and picks the matching holder
 * class, and onBindViewHolder fills the holder according to its class. setTheme replaces the
 * RecyclerView's layout manager and redraws, which is why the constructor takes the RecyclerView.
 * Notes live in a list owned by the adapter, replaced by setData and trimmed by removeData; group
 * colors are loaded once from DBManager.
 */
package wsh.tool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Group;
import wsh.tool.db.Text_Note;
import wsh.tool.smartnote.R;

public class NoteRecyclerAdapter extends RecyclerView.Adapter{

    private Context context = null;
    private RecyclerView recyclerView = null;
    /**
     * setData copies the caller's elements into this list, so later changes to the caller's list
     * do not show until setData is called again.
     */
    private List<Text_Note> list_notes = new ArrayList<>();
    private RecyclerViewListener listener = null;
    private Theme theme = Theme.AAA;
    private List<Text_Group> groups = null;

    /**
     * Index i belongs to theme i in declaration order: AAA, BBB, CCC.
     */
    public static final int[] layoutIds = new int[]{R.layout.item_recycler_note_1,R.layout.item_recycler_note_2,R.layout.item_recycler_note_3};

    public NoteRecyclerAdapter(Context context,RecyclerView recyclerView){
        this.context = context;
        this.recyclerView = recyclerView;
        setTheme(Theme.AAA);
        groups = DBManager.queryGroups(context);
    }

    @Override
    public int getItemViewType(int position) {
        int id = 0;
        switch (theme){
            case AAA:
                id = layoutIds[0];
                break;
            case BBB:
                id = layoutIds[1];
                break;
            case CCC:
                id = layoutIds[2];
                break;
            default:
                id = super.getItemViewType(position);
                break;
        }
        return id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType,parent,false);
        RecyclerView.ViewHolder holder= null;

        if(viewType==layoutIds[0]){
            holder = new NoteViewHolder1(view);
        }else  if(viewType==layoutIds[1]){
            holder = new NoteViewHolder2(view);
        }else  if(viewType==layoutIds[2]){
            holder = new NoteViewHolder3(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Each branch formats createTime as a count of milliseconds held as text; Long.parseLong
        // throws if the text is not a number.
        Text_Note note = list_notes.get(position);
        if(holder instanceof  NoteViewHolder1){
            NoteViewHolder1 h = (NoteViewHolder1)holder;
            // The pattern prints year, month and day with Chinese unit characters, then hours and
            // minutes on a 24-hour clock.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            h.tvTime.setText(format.format(new Date(Long.parseLong(note.createTime))));
            // A colorId outside 0..size-1 falls back to the first group's color. For example, -1
            // or a value equal to groups.size() both use group 0, which requires at least one
            // group.
            if(note.colorId>=0&&note.colorId<groups.size()){
                h.viewBg.setBackgroundColor(groups.get(note.colorId).color);
            }else{
                h.viewBg.setBackgroundColor(groups.get(0).color);
            }
            int len = note.content.length();
            // Content is cut to its first 100 characters. A 150-character note shows characters 0
            // to 99; a note of exactly 100 characters shows in full.
            if(len>100){
                h.tvContent.setText(note.content.substring(0,100));
            }else{
                h.tvContent.setText(note.content);
            }

        }else if(holder instanceof NoteViewHolder2){
            NoteViewHolder2 h = (NoteViewHolder2)holder;
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            h.tvTime.setText(format.format(new Date(Long.parseLong(note.createTime))));
            if(note.colorId>=0&&note.colorId<groups.size()){
                h.viewBg.setBackgroundColor(groups.get(note.colorId).color);
            }else{
                h.viewBg.setBackgroundColor(groups.get(0).color);
            }
            int len = note.content.length();
            if(len>100){
                h.tvContent.setText(note.content.substring(0,100));
            }else{
                h.tvContent.setText(note.content);
            }
        }else if(holder instanceof NoteViewHolder3){
            NoteViewHolder3 h = (NoteViewHolder3)holder;
            // This theme shows the date alone.
            h.tvTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(Long.parseLong(note.createTime))));
            int len = note.content.length();
            if(len>100){
                h.tvContent.setText(note.content.substring(0,100));
            }else{
                h.tvContent.setText(note.content);
            }
        }
        //如果设置了回调，则设置点击事件
        if (listener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time instead of being captured at bind time,
                    // so rows shifted by removeData still report their current position.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView,pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // The listener's result is returned to the view, and true consumes the long
                    // click.
                    return listener.onItemLongClick(holder.itemView,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list_notes.size();
    }

    /**
     * Clears the list before copying, then redraws every item.
     */
    public void setData(List<Text_Note> list){
        this.list_notes.clear();
        this.list_notes.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list; changes made to it show only after a notify call.
     */
    public List<Text_Note> getData(){
        return this.list_notes;
    }

    public void removeData(int position){
        // notifyItemRemoved animates only this row, and the rows after it move up one position.
        list_notes.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickLitener(RecyclerViewListener listener){
        this.listener = listener;
    }

    /**
     * Each call installs a new layout manager. The span count follows the theme: AAA has 1 column,
     * BBB 2 and CCC 3.
     */
    public void setTheme(Theme theme){
        this.theme = theme;
        switch (theme){
            case AAA:
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                break;
            case BBB:
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                break;
            case CCC:
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                break;
        }
        notifyDataSetChanged();
    }

    public Theme getTheme(){
        return this.theme;
    }
    public enum Theme{
        AAA,
        BBB,
        CCC
    }

    public class NoteViewHolder1 extends NoteViewHolder{
        public View viewBg = null;
        public NoteViewHolder1(View itemView) {
            super(itemView);
            // The two colored themes look up their background under different ids: this one under
            // itemRecyclerNote_bg, and NoteViewHolder2 under itemRecyclerNote_lL.
            viewBg = itemView.findViewById(R.id.itemRecyclerNote_bg);
        }
    }
    public class NoteViewHolder2 extends NoteViewHolder{
        public View viewBg = null;

        public NoteViewHolder2(View itemView) {
            super(itemView);
            viewBg = itemView.findViewById(R.id.itemRecyclerNote_lL);
        }
    }
    public class NoteViewHolder3 extends NoteViewHolder{
        public NoteViewHolder3(View itemView) {
            super(itemView);
        }
    }
    /**
     * Finds the time and content views that all three item layouts share, under the same ids.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder{
        public TextView tvTime = null;
        public TextView tvContent = null;

        public NoteViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView)itemView.findViewById(R.id.itemRecyclerNote_tvTime);
            tvContent = (TextView)itemView.findViewById(R.id.itemRecyclerNote_tvContent);
        }
    }
}
