/*
 * Renders group rows from Text_Group items and highlights one selected position. The color strip
 * and count come from the adapter's items. The title comes from a group list that DBManager loads
 * when the adapter is built, and it is indexed by the same position. setSelect stores the
 * highlighted position and redraws the visible rows.
 */
package wsh.tool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wsh.tool.db.DBManager;
import wsh.tool.db.Text_Group;
import wsh.tool.smartnote.R;

public class GroupAdapter extends ArrayAdapter<Text_Group> {

    private Context context = null;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted until
     * setSelect is called.
     */
    private int select =0;
    private List<Text_Group> groups = null;
    public GroupAdapter(Context context, int resource, List<Text_Group> objects) {
        super(context, resource, objects);
        this.context = context;
        groups = DBManager.queryGroups(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group,null);
        }
        Text_Group group = getItem(position);
        // A reused view keeps its old background, so both branches set a color: black at alpha 30
        // gives a faint shade, and alpha 0 clears it.
        if(select==position){
            convertView.setBackgroundColor(Color.argb(30,0,0,0));
        }else{
            convertView.setBackgroundColor(Color.argb(0,0,0,0));
        }
        TextView tvColor = (TextView)convertView.findViewById(R.id.list_group_tvColor);
        tvColor.setBackgroundColor(group.color);
        TextView tvTitle  =(TextView)convertView.findViewById(R.id.tvContent);
        tvTitle.setText(groups.get(position).name);
        TextView tvCount = (TextView)convertView.findViewById(R.id.list_group_tvCount);
        tvCount.setText(String.format("(%d)",group.count));
        ImageView img = (ImageView)convertView.findViewById(R.id.img_top);
        // The first row gets the article icon; every other row gets the profile icon.
        if(position==0){
            img.setImageResource(R.drawable.ic_history_article_24dp);
        }else{
            img.setImageResource(R.drawable.ic_history_profile_24dp);
        }
        return convertView;
    }

    public void setSelect(int select){
        this.select = select;
        notifyDataSetChanged();
    }
    public int getSelect(){
        return select;
    }
}
