/*
 * Settings screen linking account state to note sync and an update check. onStart shows the
 * logged-in user's name and last sync time, or placeholder text when nobody is logged in. The two
 * sync buttons hand off to a Sync object created in onCreate, and refuse while a sync is already
 * running. Its listener toasts each outcome, and after a successful upload it stores the user's
 * sync date on the server and shows it. The update button queries the FuntionObject tagged as the
 * latest version and opens its link when that version code is higher than the app's.
 */
package wsh.tool.smartnote;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.Date;
import java.util.List;

import wsh.tool.db.FuntionObject;
import wsh.tool.db.NoteUser;
import wsh.tool.sync.Sync;
import wsh.tool.widget.SettingDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "SettingActivity";

    private TextView tvAccountName = null;
    private TextView tvSyneCloudTime = null;
    /**
     * Created in onCreate, before any click can reach onClick. Its listener is where every sync
     * outcome is handled.
     */
    private Sync sync = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setTitle("设置");
        sync = new Sync(this);
        sync.setListener(new Sync.SyncListener() {
            @Override
            public void syncToCloudSuccess() {
                toast("更新便签完毕");
                // Only a logged-in user gets a sync timestamp. The label changes only after the
                // server accepts the update, so a failed update leaves the old text.
                final NoteUser user = NoteUser.getCurrentUser(SettingActivity.this, NoteUser.class);
                if(user != null) {
                    user.setSyneDate(new BmobDate(new Date()));
                    user.update(SettingActivity.this, user.getObjectId(), new UpdateListener() {
                        @Override
                        public void onSuccess() {
                            tvSyneCloudTime.setText("上次同步:" + user.getSyneDate().getDate());
                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }
            }

            // A failed upload shows nothing to the user.
            @Override
            public void syncToCloudFailure() {

            }

            @Override
            public void syncToLocalSuccess() {
                toast("同步成功");
            }

            @Override
            public void syncToLocalFailure() {
                toast("同步到本地失败");
            }
        });
    }

    private void initView() {
        findViewById(R.id.activitySetting_account).setOnClickListener(this);
        findViewById(R.id.activitySetting_syncToCloud).setOnClickListener(this);
        findViewById(R.id.activitySetting_syncToLocal).setOnClickListener(this);
        findViewById(R.id.activitySetting_feedback).setOnClickListener(this);
        findViewById(R.id.activitySetting_about).setOnClickListener(this);
        findViewById(R.id.activitySetting_settingTextSize).setOnClickListener(this);
        findViewById(R.id.activitySetting_updata).setOnClickListener(this);
        tvAccountName = (TextView) findViewById(R.id.activitySetting_tvAccountName);
        tvSyneCloudTime = (TextView) findViewById(R.id.activitySetting_tvSyneCloudTime);
    }

    /**
     * Run in onStart rather than onCreate so that returning from LoginActivity or UserInfoActivity
     * refreshes both labels.
     */
    @Override
    protected void onStart() {
        super.onStart();
        NoteUser user = NoteUser.getCurrentUser(this, NoteUser.class);
        if(user == null) {
            tvAccountName.setText("未登录");
            tvSyneCloudTime.setText("您从未同步过");
        } else {
            tvAccountName.setText(user.getUsername());
            if(user.getSyneDate() == null) {
                tvSyneCloudTime.setText("从未同步过");
            } else {
                tvSyneCloudTime.setText("上次同步:" + user.getSyneDate().getDate());
            }
        }
    }

    @Override
    public void menuClick(View v, int id) {
        if (id == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activitySetting_account:
                NoteUser user = NoteUser.getCurrentUser(this, NoteUser.class);
                if(user == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.activitySetting_syncToCloud:
                // The isSyncing check stops a second sync from starting while one is running; the
                // break skips the call.
                if(sync.isSyncing()) {
                    Toast.makeText(this, "正在同步, 请稍后", Toast.LENGTH_SHORT).show();
                    break;
                }
                sync.syncNoteToCloud();
                break;
            case R.id.activitySetting_syncToLocal:
                if(sync.isSyncing()) {
                    Toast.makeText(this, "正在同步, 请稍后", Toast.LENGTH_SHORT).show();
                    break;
                }
                sync.syncNoteToLocal();
                break;
            case R.id.activitySetting_settingTextSize:
                new SettingDialog(this);
                break;
            case R.id.activitySetting_updata:
                update();
                break;
            case R.id.activitySetting_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.activitySetting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * Results arrive later in updateVersionListener, not as a return value.
     */
    private void update() {
        BmobQuery<FuntionObject> query = new BmobQuery<FuntionObject>();
        query.addWhereEqualTo("tag", "最新版");
        query.findObjects(this, updateVersionListener);
    }

    private FindListener<FuntionObject> updateVersionListener = new FindListener<FuntionObject>() {
        @Override
        public void onSuccess(List<FuntionObject> list) {
            // An empty result does nothing. value1 is parsed as a decimal version code and throws
            // if it is not numeric, while value2 is the link to open. Example: with app version 5,
            // a server value of "6" opens the link, "5" toasts that the app is current, and "4"
            // does nothing.
            if(list.size() != 0) {
                FuntionObject fun = list.get(0);
                int versionCode = Integer.parseInt(fun.getValue1());
                int currentVersion = getResources().getInteger(R.integer.app_versionCode);
                if(currentVersion == versionCode) {
                    toast("当前已是最新版");
                } else if(versionCode > currentVersion){
                    Uri uri = Uri.parse(fun.getValue2());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onError(int i, String s) {
            // Shows the server's error message in a toast.
            toast("出错:" + s);
        }
    };
}
