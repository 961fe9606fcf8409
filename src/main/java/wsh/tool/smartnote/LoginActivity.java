/*
 * A login form inside the BaseActivity frame. Each time the screen becomes visible, onStart fills
 * the user-name field from the cached current user. The login button requires both fields to be
 * non-blank, then logs in through Bmob with the password passed through Utils.encode. The other
 * two buttons open RetrieveActivity or RegisterActivity. A successful login closes the screen, and
 * a failure shows the server's message.
 */
package wsh.tool.smartnote;

import ace.utils.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.listener.SaveListener;

import wsh.tool.db.NoteUser;

/** 登录界面 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private EditText edUser = null;
    private EditText edPsw = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, not only on creation, so the field shows whichever
        // user is cached at that moment; with no cached user, the field keeps what was typed.
        NoteUser user = NoteUser.getCurrentUser(this,NoteUser.class);
        if(user != null){
            edUser.setText(user.getUsername());
        }
    }

    private void initView() {
        findViewById(R.id.activityLogin_btnLogin).setOnClickListener(this);
        findViewById(R.id.activityLogin_btnRetrieve).setOnClickListener(this);
        findViewById(R.id.activityLogin_btnRegister).setOnClickListener(this);
        edUser = (EditText) findViewById(R.id.activityLogin_edUser);
        edPsw = (EditText) findViewById(R.id.activityLogin_edPsw);
    }

    @Override
    public void menuClick(View v, int id) {
        // Only the home button (id 0) is handled; this screen adds no menu buttons.
        if(id == 0)
            finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activityLogin_btnLogin:
                String userName = edUser.getText().toString();
                String psw = edPsw.getText().toString();

                // Blank checks trim, but the untrimmed values are what gets sent, so spaces around
                // the password are kept.
                if("".equalsIgnoreCase(userName.trim())){
                    toast("请输入用户名");
                }else if("".equalsIgnoreCase(psw.trim())){
                    toast("请输入密码!");
                }else{
                    login(userName,psw);
                }
                break;
            case R.id.activityLogin_btnRetrieve:
                startActivity(new Intent(this,RetrieveActivity.class));
                break;
            case R.id.activityLogin_btnRegister:
                startActivity(new Intent(this,RegisterActivity.class));
                break;
        }
    }

    private void login(String userName,String psw){
        NoteUser user = new NoteUser();
        user.setUsername(userName);
        // The server gets Utils.encode(psw), not the typed text, so anything else that sets this
        // password must apply the same encoding for login to match.
        user.setPassword(Utils.encode(psw));
        user.login(this, new SaveListener() {
            @Override
            public void onSuccess() {
                toast("登录成功");
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                toast("登录失败:"+s);
            }
        });
    }
}
