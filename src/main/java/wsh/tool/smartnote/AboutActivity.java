/*
 * A BaseActivity screen that shows the about layout under the title "关于" and finishes when
 * menuClick reports id 0.
 */
package wsh.tool.smartnote;

import android.os.Bundle;
import android.view.View;

/** Shows the app's name and version. */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于");
    }

    @Override
    public void menuClick(View v, int id) {
        if(id == 0) {
            finish();
        }
    }
}
