/*
 * Binds Text_Note items to list rows showing time, content, a group color stripe and a delete
 * button, and may animate each row as it is drawn. A delete click goes through MyListener, which
 * keeps the row view and position, into deleteItem, which looks up the note and passes it to the
 * registered OnDeleteItemListener. Every constructor calls init, which loads the group colors from
 * DBManager and starts the animation timer. The animation mode is shared state: setAnimation sets
 * it at once, and a delayed Handler message later switches it to entry mode.
 */
package wsh.tool.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Group;
import wsh.tool.db.Text_Note;
import wsh.tool.smartnote.R;

public class MainAdapter extends ArrayAdapter<Text_Note> {

    public static final String TAG = "MainAdater";

    /**
     * Values for animationMode: 2 plays the list animation, 1 plays the float-button entry
     * animation, and 0 plays none.
     */
    public static final int animationMode_Entry = 2;
    public static final int animationMode_FloatBtn = 1;
    public static final int animationMode_Mone = 0;

    private Context context = null;
    /**
     * Only the List constructor assigns this.
     */
    private List<Text_Note> list_text;
    private OnDeleteItemListener deleteItemListener = null;
    private int animationMode = animationMode_Mone;
    private int resource;
    private List<Text_Group> groups = null;

    public MainAdapter(Context context, int resource,List<Text_Note> data) {
        super(context, resource,data);
        this.context = context;
        this.resource = resource;
        this.list_text = data;
        init();
    }

    public MainAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
        init();
    }

    public MainAdapter(Context context, int resource, Text_Note[] data) {
        super(context, resource, data);
        this.context = context;
        this.resource = resource;
        init();
    }

    private void init(){
        // Rows drawn in the first 100 ms use the float-button animation; after the handler message
        // arrives, later rows use the list animation.
        setAnimation(animationMode_FloatBtn,100);
        groups = DBManager.queryGroups(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(resource,null);
        }
        // A new listener is made on each bind, so a recycled view's button reports the row it
        // shows now, not the row it was first made for.
        MyListener myListener = new MyListener(convertView,position);
        Text_Note note = getItem(position);
        TextView tv_time = (TextView)convertView.findViewById(R.id.list_note_TVTime);
        tv_time.setText(note.createTime);
        TextView tv_list_title = (TextView)convertView.findViewById(R.id.list_note_TVTitle);
        tv_list_title.setText(note.content);
        ImageButton imgbtn_delete = (ImageButton)convertView.findViewById(R.id.list_note_ImgBtnDelete);
        // A focusable child in a ListView row stops the row itself from receiving clicks, so the
        // button is made non-focusable.
        imgbtn_delete.setFocusable(false);
        imgbtn_delete.setOnClickListener(myListener);
        if(animationMode ==animationMode_Entry){
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.ace_listview);
            convertView.startAnimation(animation);
        }else if(animationMode == animationMode_FloatBtn){
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.ace_floatbutton_entry);
            convertView.startAnimation(animation);
        }
        TextView tvColor = (TextView)convertView.findViewById(R.id.list_note_tvColor);
        // colorId indexes the groups; the stripe shows that group's color.
        tvColor.setBackgroundColor(groups.get(note.colorId).color);
        return convertView;
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled, and setAnimation sends exactly that. Every call therefore
            // ends in entry mode once its delay passes, whatever mode it set first.
            if(msg.what==1){
                animationMode = animationMode_Entry;
            }
        }
    };

    /**
     * The mode applies immediately, and time is the delay in milliseconds before the switch to
     * entry mode. For example, setAnimation(0, 500) plays no animation for 500 ms and then uses
     * the list animation.
     */
    public void setAnimation(int mode,long time){
        animationMode = mode;
        mHandler.sendEmptyMessageDelayed(1,time);
    }

    public void setOnDeleteItemListener(OnDeleteItemListener listener){
        deleteItemListener = listener;
    }

    //----------------------------内部类------------------------------------------------------
    private class MyListener implements View.OnClickListener{
       private View view = null;
        private int mPosition;
        public MyListener(View view,int position){
            this.view = view;
            mPosition=position;
        }
        @Override
        public void onClick(View v) {
           deleteItem(view,mPosition);
        }
    }

    private void deleteItem(View view,int position){
        Text_Note text_note = getItem(position);

        // The note is fetched by position when the click happens; with no listener registered, the
        // click does nothing.
        if(deleteItemListener!=null) deleteItemListener.delete(view,text_note);
    }

    //------------------------接口-----------------------------------------
    public interface OnDeleteItemListener{
        void delete(View view,Text_Note data);
    }

}
