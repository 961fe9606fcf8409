/*
 * Lets a user create an account. The register button reads the three text fields, and canRegister
 * checks them in a fixed order, stopping at the first failing rule with a toast. Only input that
 * passes every rule reaches register, which encodes the password, signs the user up through the
 * backend SDK, then starts a login and closes the screen.
 */
package wsh.tool.smartnote;

import ace.utils.Utils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.listener.SaveListener;

import wsh.tool.db.NoteUser;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView, which onCreate runs before any click can reach onClick, so these are
     * set by the time onClick reads them.
     */
    private EditText edUserName = null;
    private EditText edPsw1 = null;
    private EditText edPsw2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("注册");
        initView();
    }

    private void initView() {
        edUserName = (EditText) findViewById(R.id.activityRegister_edUser);
        edPsw1 = (EditText) findViewById(R.id.activityRegister_edPsw1);
        edPsw2 = (EditText) findViewById(R.id.activityRegister_edPsw2);
        findViewById(R.id.activityRegister_btnRegister).setOnClickListener(this);
    }

    @Override
    public void menuClick(View v, int id) {
        if(id == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activityRegister_btnRegister:
                String userName = edUserName.getText().toString();
                String psw1 = edPsw1.getText().toString();
                String psw2 = edPsw2.getText().toString();
                // When a check fails, the toast shown inside canRegister is the only feedback and
                // nothing is sent.
                if(canRegister(userName, psw1, psw2)) {
                    register(userName, psw1);
                }
                break;
        }
    }

    /**
     * The first failing rule decides the toast, so mismatched passwords are reported before any
     * user-name problem. The user name must be 3 to 12 characters and the password 8 to 16,
     * neither with spaces or tabs. Example: user "ab" with "12345678" typed twice passes the
     * match, empty and space checks, then fails the length below 3.
     */
    private boolean canRegister(String userName, String psw1, String psw2) {
        boolean result = false;
        if(!psw1.equals(psw2)) {
            toast("两次密码不一至");
        } else if("".equalsIgnoreCase(userName)) {
            toast("用户名不能为空");
        } else if(userName.contains(" ") || userName.contains("\t") || userName.contains(" ")) {
            toast("用户名不能有空格");
        } else if(userName.length() < 3) {
            toast("用户名不能少于3个字符");
        } else if(userName.length() > 12) {
            toast("用户名不能大于12个字符");
        } else if("".equalsIgnoreCase(psw1)) {
            toast("密码不能为空");
        } else if(psw1.contains(" ") || psw1.contains("\t") || psw1.contains(" ")) {
            toast("密码不能有空格");
        } else if(psw1.toCharArray().length < 8) {
            toast("密码不能少于8个字符");
        } else if(psw1.toCharArray().length > 16) {
            toast("密码不能大于16个符");
        } else {
            result = true;
        }

        return result;
    }

    private void register(String userName, String psw) {
        final NoteUser noteUser = new NoteUser();
        noteUser.setUsername(userName);
        // The value sent with the sign-up is the output of Utils.encode, not the typed text.
        noteUser.setPassword(Utils.encode(psw));
        noteUser.signUp(this, new SaveListener() {
            @Override
            public void onSuccess() {
                toast("注册成功");
                // Both login callbacks are empty, so its outcome is never shown, and finish below
                // runs right after login is started without waiting for it.
                noteUser.login(RegisterActivity.this, new SaveListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure the screen stays open with the fields filled, so the user can correct
                // them and retry.
                Log.i(RegisterActivity.class.toString(), "code:" + i);
                toast("注册失败:" + s);
            }
        });
    }
}
