/*
 * Shows the password-retrieval layout under its own title, and closes when menu item id 0 is
 * chosen.
 */
package wsh.tool.smartnote;

import android.os.Bundle;
import android.view.View;

public class RetrieveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve);
        setTitle("找回密码");
    }

    @Override
    public void menuClick(View v, int id) {
        if(id == 0) {
            finish();
        }
    }
}
