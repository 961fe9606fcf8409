/*
 * A feedback form inside the BaseActivity frame with two fields; only the first must hold
 * non-blank text. Tapping the send button (menu id 1) builds a FeedbackObject from both fields,
 * attaches the current NoteUser and saves it through Bmob. The outcome is shown only as a toast,
 * and the screen stays open after success.
 */
package wsh.tool.smartnote;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.listener.SaveListener;

import wsh.tool.db.FeedbackObject;
import wsh.tool.db.NoteUser;

/**
 * Describe The text_note feedback to app
 */
public class FeedbackActivity extends BaseActivity {
    private EditText ed1 = null;
    private EditText ed2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into BaseActivity's content container. initView must follow this call
        // because it looks up the fields by id.
        setContentView(R.layout.activity_feedback);
        initView();
        setTitle("反馈");
        // Id 1 matches the send branch in menuClick.
        addMenu(R.drawable.ic_send_white_24dp,1);
    }

    private void initView() {
        ed1 = (EditText) findViewById(R.id.activityFeedback_ed1);
        ed2 = (EditText) findViewById(R.id.activityFeedback_ed2);
    }

    @Override
    public void menuClick(View v, int id) {
        if (id == 0) {
            finish();
        } else if (id == 1) {
            // Only the first field is checked, after trimming; the second may be empty, and both
            // are sent untrimmed.
            if ("".equalsIgnoreCase(ed1.getText().toString().trim())) {
                toast("请输入反馈内容!");
            } else {
                send(ed1.getText().toString(), ed2.getText().toString());
            }
        }
    }

    private void send(String content, String comms) {
        NoteUser user = NoteUser.getCurrentUser(this, NoteUser.class);
        FeedbackObject object = new FeedbackObject(content, comms);
        object.setUser(user);
        object.save(this, mySaveListener);
    }

    /**
     * One listener shared by every send. Success does not close the screen, so each further tap
     * saves another object.
     */
    private SaveListener mySaveListener = new SaveListener() {
        @Override
        public void onSuccess() {
            toast("发送成功, 感谢您的支持!");
        }

        @Override
        public void onFailure(int i, String s) {
            toast(String.format("发送失败!\n%s", s));
        }
    };
}
