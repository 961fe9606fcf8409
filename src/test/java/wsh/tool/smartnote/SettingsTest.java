/*
 * Drives the settings screen under Robolectric: each test opens it through settings(), optionally
 * as a logged-in user, seeds cloud notes with saveCloudNote and local ones with addNote and
 * DBManager, clicks one setting, then checks toasts, dialogs, local rows and what cloud() reads
 * back. Cloud calls finish before they return, so seeding needs no waiting, but a sync to the
 * cloud outlasts its click and must be waited out with awaitSync.
 */
package wsh.tool.smartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import wsh.tool.db.DBManager;
import wsh.tool.db.FuntionObject;
import wsh.tool.db.NoteObject;
import wsh.tool.db.NoteUser;
import wsh.tool.db.Text_Note;
import wsh.tool.sync.Backups;

/** Syncing to the cloud and back, the version check and about, through the settings screen; the backup file. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * Discards both outcomes, so a failed setup call shows up only as a later assertion failing.
     */
    private static final SaveListener IGNORED = new SaveListener() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(int code, String msg) {
        }
    };

    /**
     * With logIn, user alice is signed up and logged in before the click, so a current user exists
     * when the settings screen starts.
     */
    private SettingActivity settings(boolean logIn) {
        MainActivity main = startMain();
        if (logIn) {
            NoteUser user = new NoteUser();
            user.setUsername("alice");
            user.setPassword("x");
            user.signUp(main, IGNORED);
            user.login(main, IGNORED);
        }
        main.findViewById(R.id.activity_main_setting).performClick();
        return next(main, SettingActivity.class);
    }

    /** The contents of the cloud notes that match the query. */
    private static List<String> cloud(SettingActivity settings, BmobQuery<NoteObject> query) {
        final List<String> found = new ArrayList<>();
        // The query picks its store from this anonymous class's type argument and answers before
        // findObjects returns, so found is filled by the return below; an error leaves it empty.
        query.findObjects(settings, new FindListener<NoteObject>() {
            @Override
            public void onSuccess(List<NoteObject> list) {
                for (NoteObject object : list)
                    found.add(object.getContent());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        return found;
    }

    /**
     * isDelete null leaves the field unset and 1 stores the note as deleted; the returned object
     * carries the objectId that tests put on local notes to link them.
     */
    private static NoteObject saveCloudNote(SettingActivity settings, String content, Integer isDelete) {
        NoteObject object = new NoteObject();
        object.setIsDelete(isDelete);
        object.setUser(NoteUser.getCurrentUser(settings, NoteUser.class));
        object.setContent(content);
        object.setTitle("");
        object.setColorId(1);
        // Advances the shared clock a minute first, so each cloud note is created later than the
        // last: a clock at 0 gives create and alter time 60000.
        object.setCreateTime(String.valueOf(clock += 60000));
        object.setAlterTime(String.valueOf(clock));
        object.setIsLock(0);
        object.save(settings, IGNORED);
        return object;
    }

    /** Waits until the latest dialog, the sync's progress, has closed. */
    private static void awaitSync() throws InterruptedException {
        // Takes the dialog that is latest at call time, so it must follow the click that shows the
        // progress; it polls up to 250 times 20 ms apart, about five seconds, idling the looper
        // each round, and on timeout returns silently.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 250 && progress.isShowing(); i++) {
            Thread.sleep(20);
            idle(Duration.ZERO);
        }
    }

    @Test
    public void syncToCloudUploadsUpdatesAndPushesDeletions() throws Exception {
        SettingActivity settings = settings(true);
        assertEquals("从未同步过", text(settings, R.id.activitySetting_tvSyneCloudTime));
        NoteObject edited = saveCloudNote(settings, "before edit", null);
        NoteObject deleted = saveCloudNote(settings, "to delete", null);
        addNote("new", 0, "");
        Text_Note local = addNote("after edit", 0, edited.getObjectId());
        // isSnyc 1 marks the linked note as changed locally, so its content replaces before edit
        // in the cloud.
        local.isSnyc = 1;
        DBManager.updateNote(settings, local);
        Text_Note gone = addNote("to delete", 0, deleted.getObjectId());
        gone.isDelete = 1;
        DBManager.updateNote(settings, gone);

        // The second click lands while the first sync runs and only brings the busy toast.
        settings.findViewById(R.id.activitySetting_syncToCloud).performClick();
        settings.findViewById(R.id.activitySetting_syncToCloud).performClick();
        assertEquals("正在同步, 请稍后", toast());
        awaitSync();

        // The store keeps save order: the edited note is overwritten in place, the deleted one
        // stays second, and the never-uploaded note is appended third.
        assertEquals(Arrays.asList("after edit", "to delete", "new"), cloud(settings, new BmobQuery<NoteObject>()));
        BmobQuery<NoteObject> deletions = new BmobQuery<>();
        deletions.addWhereEqualTo("isDelete", 1);
        assertEquals(Arrays.asList("to delete"), cloud(settings, deletions));
        List<Text_Note> notes = DBManager.queryDeleteAndAllNotes(settings);
        assertEquals(2, notes.size());
        for (Text_Note note : notes) {
            assertEquals(Integer.valueOf(0), note.isSnyc);
            assertTrue(note.objeceId.length() > 0);
        }
        assertEquals("更新便签完毕", toast());
        String shown = text(settings, R.id.activitySetting_tvSyneCloudTime);
        // The shown time comes from the sync date saved on the cloud user record.
        assertEquals("上次同步:" + NoteUser.getCurrentUser(settings, NoteUser.class).getSyneDate().getDate(), shown);
    }

    @Test
    public void syncToCloudWithNoNotesFinishes() throws Exception {
        SettingActivity settings = settings(true);
        settings.findViewById(R.id.activitySetting_syncToCloud).performClick();
        awaitSync();
        assertEquals("更新便签完毕", toast());
    }

    @Test
    public void syncToCloudCountsFailures() throws Exception {
        SettingActivity settings = settings(true);
        // An id the store lacks makes the cloud update answer onFailure, so the sync reports one
        // failure in a dialog and leaves the sync time unset.
        Text_Note note = addNote("lost on the cloud", 0, "no-such-id");
        note.isSnyc = 1;
        DBManager.updateNote(settings, note);
        settings.findViewById(R.id.activitySetting_syncToCloud).performClick();
        awaitSync();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("失败1条", shadowOf(dialog).getMessage().toString());
        assertEquals("从未同步过", text(settings, R.id.activitySetting_tvSyneCloudTime));
    }

    @Test
    public void syncNeedsALogin() {
        SettingActivity settings = settings(false);
        settings.findViewById(R.id.activitySetting_syncToCloud).performClick();
        assertEquals("请先登录后再同步", toast());
        settings.findViewById(R.id.activitySetting_syncToLocal).performClick();
        assertEquals("请先登录后再同步", toast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void syncToLocalReplacesSyncedNotesAndKeepsUnsyncedOnes() throws Exception {
        SettingActivity settings = settings(true);
        saveCloudNote(settings, "cloud one", null);
        saveCloudNote(settings, "cloud deleted", 1);
        // A local note with an objectId counts as synced and gets replaced by the cloud's notes;
        // one with an empty id is kept.
        addNote("stale synced", 0, "old-id");
        addNote("never synced", 0, "");

        settings.findViewById(R.id.activitySetting_syncToLocal).performClick();
        idle(Duration.ZERO);
        assertEquals("同步成功", toast());
        List<String> contents = new ArrayList<>();
        for (Text_Note note : DBManager.queryNotes(settings))
            contents.add(note.content);
        // cloud deleted is left out because its isDelete is 1.
        assertEquals(Arrays.asList("never synced", "cloud one"), contents);
    }

    @Test
    public void versionCheckSaysLatestOrOpensTheNewerOne() {
        SettingActivity settings = settings(false);
        FuntionObject latest = new FuntionObject();
        // value1 is the latest version: 1 gives the up-to-date toast and starts nothing, while 2
        // below counts as newer and opens value2.
        latest.setTag("最新版");
        latest.setValue1("1");
        latest.setValue2("https://example.com/notes.apk");
        latest.save(settings, IGNORED);
        settings.findViewById(R.id.activitySetting_updata).performClick();
        assertEquals("当前已是最新版", toast());
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        latest.setValue1("2");
        latest.update(settings, latest.getObjectId(), new UpdateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        settings.findViewById(R.id.activitySetting_updata).performClick();
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/notes.apk"), view.getData());
    }

    @Test
    public void versionCheckShowsABackendError() throws Exception {
        SettingActivity settings = settings(false);
        // Mirrors the store's layout, files/bmob/ plus the simple class name; these bytes are no
        // serialized stream, so loading throws an IOException that the query passes to onError.
        File store = new File(settings.getFilesDir(), "bmob/FuntionObject");
        store.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(store)) {
            out.write("broken".getBytes());
        }
        settings.findViewById(R.id.activitySetting_updata).performClick();
        assertTrue(toast().startsWith("出错:"));
    }

    @Test
    public void aboutOpensAndHomeClosesIt() {
        SettingActivity settings = settings(false);
        settings.findViewById(R.id.activitySetting_about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("关于", text(about, R.id.activity_title));
        about.findViewById(R.id.activity_home).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void backupsGiveBackTheNotesWritten() {
        List<Text_Note> notes = Arrays.asList(new Text_Note("", "first", "1700000000000"),
                new Text_Note("", "第二", "1700000060000"));
        // A fresh Backups instance does the reading, so the contents and times, non-ASCII text
        // included, must come from the file.
        new Backups().startBackups(notes);
        List<Text_Note> read = new Backups().readBackups();
        assertEquals(2, read.size());
        assertEquals("first", read.get(0).content);
        assertEquals("1700000000000", read.get(0).createTime);
        assertEquals("第二", read.get(1).content);
        assertEquals("1700000060000", read.get(1).createTime);

        File file = new File(new Backups().getPath() + "backup.bat");
        // A directory in the backup file's place makes reading fail, and readBackups must then
        // give an empty list, not throw.
        assertTrue(file.delete() && file.mkdir());
        assertEquals(0, new Backups().readBackups().size());
    }
}
