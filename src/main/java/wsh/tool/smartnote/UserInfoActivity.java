/*
 * Shows the logged-in user's profile, lets the user edit and save it to the server, and handles
 * logging out. onCreate wires the views in initView, then fun copies the current NoteUser into
 * them. fun runs again after every successful save, so the screen shows the stored values. The
 * edit menu button switches between view mode and edit mode, and edSex's enabled state serves as
 * the mode flag. Logging out goes through a confirmation dialog and also clears the local notes
 * before opening the login screen.
 */
package wsh.tool.smartnote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.listener.UpdateListener;

import wsh.tool.db.DBManager;
import wsh.tool.db.NoteUser;

/**
 * 用户中心
 * */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener{

	private EditText edUserName = null;
	private EditText edSex = null;
	private EditText edAge = null;
	private EditText edAddr = null;
	private EditText edPhone = null;
	private EditText edEmail = null;
	private TextView tvPhoneVerified = null;
	private TextView tvEmailVerified = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		
		initView();
		fun();
	}

	private void initView(){
		setTitle("用户信息");
		// The id 1 given here is what menuClick checks to recognise the edit/save button.
		addMenu(R.drawable.ic_mode_edit_white_24dp, 1);
		findViewById(R.id.activityUserInfo_btnExitLogin).setOnClickListener(this);
		
		edUserName = (EditText) findViewById(R.id.activityUserInfo_edUserName);
		edSex = (EditText) findViewById(R.id.activityUserInfo_edSex);
		edAge = (EditText) findViewById(R.id.activityUserInfo_edAge);
		edAddr = (EditText) findViewById(R.id.activityUserInfo_edAddr);
		edPhone = (EditText) findViewById(R.id.activityUserInfo_edPhone);
		edEmail = (EditText) findViewById(R.id.activityUserInfo_edEmail);
		tvPhoneVerified = (TextView) findViewById(R.id.activityUserInfo_tvPhoneVerified);
		tvEmailVerified = (TextView) findViewById(R.id.activityUserInfo_tvEmailVerified);
	}
	
	private void fun(){
		// When no user is logged in nothing is filled in, and the fields keep what the layout gave
		// them.
		NoteUser user = NoteUser.getCurrentUser(this, NoteUser.class);
		if(user != null){
			// Sex is stored as a boolean: true shows 男 and false shows 女.
			if (user.getSex()) {
				edSex.setText("男");
			} else {
				edSex.setText("女");
			}
			edUserName.setText(user.getUsername());
			edAge.setText(String.format("%d", user.getAge()));
			edAddr.setText(user.getAddr());
			edPhone.setText(user.getMobilePhoneNumber());
			edEmail.setText(user.getEmail());
			// A null verification flag counts as not verified, the same as false.
			if(user.getMobilePhoneNumberVerified() != null && user.getMobilePhoneNumberVerified() == true)
				tvPhoneVerified.setText("已验证");
			else
				tvPhoneVerified.setText("未验证");
			if(user.getEmailVerified() != null && user.getEmailVerified() == true)
				tvEmailVerified.setText("已验证");
			else
				tvEmailVerified.setText("未验证");
		}
	}
	
	@Override
	public void menuClick(View v, int id) {
		if(id == 0){
			finish();
		}else if(id == 1){
			final ImageButton imgBtnEdit = (ImageButton) v;
			// An enabled edSex means the fields are in edit mode, so this click is a save;
			// otherwise the click switches to edit mode. The five editable fields are always
			// enabled and disabled together, so any one of them shows the mode. The user name
			// field is never enabled or disabled here.
			if(edSex.isEnabled()){
				NoteUser user = NoteUser.getCurrentUser(this,NoteUser.class);
				if(user == null){
					Toast.makeText(UserInfoActivity.this, "用户未登录", Toast.LENGTH_SHORT).show();
				}else{
					// The new object gets only the fields the user filled in, so blank fields are
					// left out of the update and do not overwrite stored values with empty text.
					NoteUser newUser = new NoteUser();
					// Any text other than 男 or 女 leaves sex unset, so the stored value stays.
					if(!"".equals(edSex.getText().toString())){
						if("男".equals(edSex.getText().toString()))
							newUser.setSex(true);
						else if("女".equals(edSex.getText().toString()))
							newUser.setSex(false);
					}
					if(!"".equals(edAge.getText().toString().trim())){
						newUser.setAge(Integer.parseInt(edAge.getText().toString().trim()));
					}
					// The empty check uses the trimmed text, but the untrimmed text is what gets
					// saved.
					if(!edAddr.getText().toString().trim().equals("")){
						newUser.setAddr(edAddr.getText().toString());
					}
					if(!edPhone.getText().toString().trim().equals("")){
						newUser.setMobilePhoneNumber(edPhone.getText().toString());
					}
					if(!edEmail.getText().toString().trim().equals("")){
						newUser.setEmail(edEmail.getText().toString());
					}
					// The update targets the logged-in user's record by its objectId. The fields
					// stay editable until the server confirms the save.
					newUser.update(this, user.getObjectId(), new UpdateListener() {
						@Override
						public void onSuccess() {
							Toast.makeText(UserInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
							imgBtnEdit.setImageResource(R.drawable.ic_mode_edit_white_24dp);
							edSex.setEnabled(false);
							edAge.setEnabled(false);
							edAddr.setEnabled(false);
							edPhone.setEnabled(false);
							edEmail.setEnabled(false);
							fun();
						}
						
						@Override
						public void onFailure(int code, String msg) {
							// On failure the fields stay enabled, so the user can correct them and
							// save again.
							Toast.makeText(UserInfoActivity.this, "保存失败:\n"+ msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}else{
				imgBtnEdit.setImageResource(R.drawable.ic_done_white_24dp);
				edSex.setEnabled(true);
				edAge.setEnabled(true);
				edAddr.setEnabled(true);
				edPhone.setEnabled(true);
				edEmail.setEnabled(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//退出登录
		case R.id.activityUserInfo_btnExitLogin:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("警告!");
			builder.setMessage("退出登录将清除已同步的便签,是否继续?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					NoteUser user = NoteUser.getCurrentUser(UserInfoActivity.this, NoteUser.class);
					// If nobody is logged in, confirming just closes the dialog and nothing is
					// cleared.
					if(user != null){
						NoteUser.logOut(UserInfoActivity.this);
						// Local notes are removed together with the session, as the warning dialog
						// says.
						DBManager.deleteNotes(UserInfoActivity.this);
						finish();
						startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
					}
				}
			});
			builder.setNegativeButton("取消", null);
			Dialog dialog = builder.create();
			dialog.getWindow().setWindowAnimations(R.style.style_a_dialog);
			dialog.show();
			break;
		default:
			break;
		}
	}
}
