/*
 * Builds and at once shows a text-size picker, storing the choice as an int under setTextSize in
 * the setting preferences. The constructor reads the stored size, sets a sample TextView and the
 * seek bar to it, and wires the bar so each move updates the sample. Lollipop and later get a
 * framework AlertDialog, and older versions an ADialog. Both offer Done, which saves the bar's
 * value, and a default-size button that only resets the sample and the bar.
 */
package wsh.tool.widget;

import ace.utils.Utils;
import ace.widget.ADialog;
import ace.widget.ASeekBar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import wsh.tool.smartnote.R;

public class SettingDialog {

    /**
     * Default text size, equal to the fallback used when nothing is stored.
     */
    public static final int pSize = 18;

    private Context context = null;
    private ASeekBar seekBar = null;
    private TextView tvshow = null;

    /**
     * The seek bar works in offsets from minSize, so progress 0 to maxSize - minSize maps to sizes
     * 10 to 30.
     */
    private int minSize = 10;
    private int maxSize = 30;

    public SettingDialog(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        final SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        int textsize = sp.getInt("setTextSize", 18);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting, null);
        tvshow = (TextView) view.findViewById(R.id.dialog_setting_tvshow);
        seekBar = (ASeekBar) view.findViewById(R.id.dialog_setting_seekBar);
        tvshow.setText(String.format(context.getResources().getString(R.string.text_sampleSize), textsize));
        tvshow.setTextSize(textsize);
        // Example: a stored 18 sets progress 8, and Done later saves that progress plus 10.
        seekBar.setProgress(textsize - minSize);
        seekBar.setMax(maxSize - minSize);
        seekBar.setOnSeekBarListener(new ASeekBar.OnSeekBarListener() {

            @Override
            public void start(int nowValue) {
                //nothing
            }

            // Both callbacks turn the bar offset back into a size before showing it in the sample.
            @Override
            public void changed(int nowValue) {
                tvshow.setText(String.format(context.getResources().getString(R.string.text_sampleSize), minSize + nowValue));
                tvshow.setTextSize(minSize + nowValue);
            }

            @Override
            public void end(int nowValue) {
                tvshow.setText(String.format(context.getResources().getString(R.string.text_sampleSize), minSize + nowValue));
                tvshow.setTextSize(minSize + nowValue);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
            aDialog.setTitle(context.getResources().getString(R.string.text_settingTextSize));
            aDialog.setView(view);
            aDialog.setPositiveButton(context.getResources().getString(R.string.btn_done), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = sp.edit();
                    // apply writes the preference asynchronously. Moving the bar or pressing the
                    // default button saves nothing; only this handler writes.
                    editor.putInt("setTextSize", seekBar.getProgress() + minSize);
                    editor.apply();
                    Utils.dismissDialog(dialog);
                    Toast.makeText(context, context.getResources().getString(R.string.text_success), Toast.LENGTH_SHORT).show();
                }
            });
            aDialog.setNegativeButton(context.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Utils.dismissDialog(dialog);
                }
            });
            aDialog.setNeutralButton(context.getResources().getString(R.string.btn_defaultSize), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resets only the sample and the bar to pSize. The stored value stays as it
                    // was until Done is pressed.
                    tvshow.setText(String.format(context.getResources().getString(R.string.text_sampleSize), pSize));
                    tvshow.setTextSize(pSize);
                    seekBar.setProgress(pSize - minSize);
                    Utils.unDismissDialog(dialog);
                }
            });
            Dialog dialog = aDialog.create();
            // The animation style is set after create and before show, on the dialog's window.
            dialog.getWindow().setWindowAnimations(R.style.style_a_dialog);
            dialog.show();
        }
        else {
            final ADialog dialog = new ADialog(context);
            dialog.setTitle(context.getResources().getString(R.string.text_settingTextSize));
            dialog.setContentView(view);
            // On this path the dialog's own button is labelled as cancel, and Done and
            // default-size are added as extra buttons.
            dialog.setButtonText(context.getResources().getString(R.string.btn_cancel));
            dialog.addButton(context.getResources().getString(R.string.btn_done), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("setTextSize", seekBar.getProgress() + minSize);
                    editor.apply();
                    // Dismisses through the ADialog instance captured as final, rather than
                    // through a handler argument.
                    dialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.text_success), Toast.LENGTH_SHORT).show();
                }
            });
            dialog.addButton(context.getResources().getString(R.string.btn_defaultSize), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tvshow.setText(String.format(context.getResources().getString(R.string.text_sampleSize), pSize));
                    tvshow.setTextSize(pSize);
                    // Same reset as the framework neutral button: only the preview changes.
                    seekBar.setProgress(pSize - minSize);
                }
            });
            dialog.show();
        }
    }
}
