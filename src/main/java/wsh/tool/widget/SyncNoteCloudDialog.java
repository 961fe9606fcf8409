/*
 * Shows a progress dialog as soon as it is constructed and keeps its views for later updates.
 * Callers set the total with setMax, call stepProgress once per finished item, and end with close.
 */
package wsh.tool.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import wsh.tool.smartnote.R;

public class SyncNoteCloudDialog {

    private AlertDialog dialog = null;
    private ProgressBar progressBar = null;
    private TextView tvProgress = null;
    private TextView tvMax = null;

    /**
     * Count of completed steps. It starts at 0 for each instance and only grows. Example:
     * setMax(5) followed by three steps shows 3 against 5.
     */
    private int pro = 0;

    private Context context;

    public SyncNoteCloudDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_synctocloud, null);
        progressBar = (ProgressBar) view.findViewById(R.id.dialogSyncToCloud_Progress);
        tvProgress = (TextView) view.findViewById(R.id.dialogSyncToCloud_tvProgress);
        tvMax = (TextView) view.findViewById(R.id.dialogSyncToCloud_tvMax);

        AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
        aDialog.setTitle("更在同步");
        aDialog.setView(view);
        dialog = aDialog.create();
        dialog.getWindow().setWindowAnimations(R.style.style_a_dialog);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    public void setMax(int max) {
        progressBar.setMax(max);
        // The total is shown as plain decimal text.
        tvMax.setText(String.format("%d", max));
    }

    public void stepProgress() {
        pro++;
        // The label and the bar are both updated from the same counter, so they stay in step.
        tvProgress.setText(String.format("%d", pro));
        progressBar.setProgress(pro);
    }

    public void close() {
        dialog.dismiss();
    }
}
