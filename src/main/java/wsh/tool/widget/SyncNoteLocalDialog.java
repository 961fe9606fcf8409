package wsh.tool.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import wsh.tool.smartnote.R;

/**
 * Shown while the cloud's notes replace the local ones. Constructing shows it; call close() when
 * the sync ends.
 */
public class SyncNoteLocalDialog {

    private AlertDialog dialog = null;

    public SyncNoteLocalDialog(Context context) {
        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setTitle("正在同步");
        aDialog.setView(LayoutInflater.from(context).inflate(R.layout.dialog_synctolocal, null));
        dialog = aDialog.create();
        dialog.getWindow().setWindowAnimations(R.style.style_a_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
