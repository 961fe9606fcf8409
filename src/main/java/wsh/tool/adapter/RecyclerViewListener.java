/*
 * Receives item clicks and long clicks; onItemLongClick returns whether the long click was
 * consumed.
 */
package wsh.tool.adapter;

import android.view.View;

public abstract class RecyclerViewListener {
    public abstract void onItemClick(View view, int position);
    public abstract boolean onItemLongClick(View view, int position);
}
