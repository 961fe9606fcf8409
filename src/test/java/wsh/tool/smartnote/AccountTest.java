/*
 * Robolectric tests that drive the account screens by clicks and typed text, starting from
 * MainActivity's side pane, and check the latest toast, whether a screen is finishing and the
 * stored NoteUser. The helpers chain: openLogin clicks the user-name label and follows the started
 * intent, openRegister goes one screen further, and register fills the three fields and returns
 * the toast. The main screen shows a new login only after mainController replays a pause-to-resume
 * cycle. Backend calls must finish before the click or query returns, because each test asserts on
 * their results on the next line.
 */
package wsh.tool.smartnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import wsh.tool.db.DBManager;
import wsh.tool.db.FeedbackObject;
import wsh.tool.db.NoteUser;

/** Register, login, user info, feedback and the retrieve screen, from the main screen's pane. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * The cast needs id to name an EditText in the activity's layout; setText replaces the whole
     * field, so each call fully overwrites what an earlier call typed.
     */
    private static void type(BaseActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity openLogin(MainActivity main) {
        // While nobody is logged in, this label starts LoginActivity; when a user is logged in,
        // the same click starts UserInfoActivity instead, as the logout test shows.
        main.findViewById(R.id.viewMenuMain_tvUserName).performClick();
        return next(main, LoginActivity.class);
    }

    private RegisterActivity openRegister(MainActivity main) {
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.activityLogin_btnRegister).performClick();
        return next(login, RegisterActivity.class);
    }

    /**
     * All three fields are retyped on every call, so one call's input never leaks into the next.
     * The returned text is the latest toast, so it is an earlier call's text if this click shows
     * none.
     */
    private static String register(RegisterActivity register, String name, String psw1, String psw2) {
        type(register, R.id.activityRegister_edUser, name);
        type(register, R.id.activityRegister_edPsw1, psw1);
        type(register, R.id.activityRegister_edPsw2, psw2);
        register.findViewById(R.id.activityRegister_btnRegister).performClick();
        return toast();
    }

    /** Registers and logs in "alice" with password "password1", back on the main screen. */
    private MainActivity loggedIn() {
        // Each test builds a fresh main screen, so the account created here is the only one when a
        // test begins.
        MainActivity main = startMain();
        assertEquals("注册成功", register(openRegister(main), "alice", "password1", "password1"));
        // The name label is refreshed only when the main screen comes back through stop, restart
        // and resume, so without this cycle it would still show the logged-out text.
        mainController.pause().stop().restart().resume();
        return main;
    }

    /**
     * Checks the logged-out text before any login, then a successful sign-up that finishes the
     * screen and logs in. After logOut, a second sign-up with the same name fails with the
     * backend's duplicate-name message, and the screen stays open.
     */
    @Test
    public void registerSignsUpAndLogsIn() {
        MainActivity main = startMain();
        assertEquals("未登录", text(main, R.id.viewMenuMain_tvUserName));
        RegisterActivity register = openRegister(main);
        assertEquals("注册成功", register(register, "alice", "password1", "password1"));
        assertTrue(register.isFinishing());
        mainController.pause().stop().restart().resume();
        assertEquals("alice", text(main, R.id.viewMenuMain_tvUserName));

        NoteUser.logOut(main);
        RegisterActivity again = openRegister(main);
        assertEquals("注册失败:用户名 alice 已被注册", register(again, "alice", "password2", "password2"));
        assertFalse(again.isFinishing());
    }

    /**
     * The rules run in a fixed order. A password mismatch is reported even when the name is empty,
     * so it is checked first. Name limits follow: empty, then spaces, then 3 to 12 characters
     * ("ab" is 2, "abcdefghijklm" is 13). Password limits come after: empty, then spaces, then 8
     * to 16 characters ("pass" is 4, "passwordpassword1" is 17). No attempt creates a user.
     */
    @Test
    public void registerRulesAreCheckedInOrder() {
        RegisterActivity register = openRegister(startMain());
        assertEquals("两次密码不一至", register(register, "", "a", "b"));
        assertEquals("用户名不能为空", register(register, "", "", ""));
        assertEquals("用户名不能有空格", register(register, "a b", "", ""));
        assertEquals("用户名不能少于3个字符", register(register, "ab", "", ""));
        assertEquals("用户名不能大于12个字符", register(register, "abcdefghijklm", "", ""));
        assertEquals("密码不能为空", register(register, "abc", "", ""));
        assertEquals("密码不能有空格", register(register, "abc", "pass word", "pass word"));
        assertEquals("密码不能少于8个字符", register(register, "abc", "pass", "pass"));
        assertEquals("密码不能大于16个符", register(register, "abc", "passwordpassword1", "passwordpassword1"));
        assertNull(NoteUser.getCurrentUser(register, NoteUser.class));
    }

    /**
     * logOut leaves the account on the backend but clears the current user. The name is checked
     * before the password. Because type changes one field at a time, the name stays filled for the
     * password checks. A wrong password keeps the screen open, and the right one finishes it.
     */
    @Test
    public void loginRefusesEmptyAndWrongInputAndClosesOnSuccess() {
        MainActivity main = loggedIn();
        NoteUser.logOut(main);
        LoginActivity login = openLogin(main);
        login.findViewById(R.id.activityLogin_btnLogin).performClick();
        assertEquals("请输入用户名", toast());
        type(login, R.id.activityLogin_edUser, "alice");
        login.findViewById(R.id.activityLogin_btnLogin).performClick();
        assertEquals("请输入密码!", toast());
        type(login, R.id.activityLogin_edPsw, "wrongpass");
        login.findViewById(R.id.activityLogin_btnLogin).performClick();
        assertEquals("登录失败:用户名或密码错误", toast());
        assertFalse(login.isFinishing());

        type(login, R.id.activityLogin_edPsw, "password1");
        login.findViewById(R.id.activityLogin_btnLogin).performClick();
        assertEquals("登录成功", toast());
        assertTrue(login.isFinishing());
        mainController.pause().stop().restart().resume();
        assertEquals("alice", text(main, R.id.viewMenuMain_tvUserName));
    }

    /**
     * The retrieve screen's title lives in the shared activity_title view, and its home button
     * finishes it.
     */
    @Test
    public void loginOpensRetrieveAndHomeClosesIt() {
        LoginActivity login = openLogin(startMain());
        login.findViewById(R.id.activityLogin_btnRetrieve).performClick();
        RetrieveActivity retrieve = next(login, RetrieveActivity.class);
        assertEquals("找回密码", text(retrieve, R.id.activity_title));
        retrieve.findViewById(R.id.activity_home).performClick();
        assertTrue(retrieve.isFinishing());
    }

    /**
     * The age shows "0" because NoteUser starts age at 0. The first button in activity_layoutBtn
     * both enables the fields and saves them, and after saving the fields are disabled again. "30
     * " is stored as 30, so the trailing space is dropped before the number is read. "女" is stored
     * as Boolean.FALSE and shown back as "女". The user name stays unchanged.
     */
    @Test
    public void userInfoIsEditedAndSaved() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.viewMenuMain_imgAccount).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        assertEquals("alice", text(info, R.id.activityUserInfo_edUserName));
        assertEquals("0", text(info, R.id.activityUserInfo_edAge));
        assertEquals("未验证", text(info, R.id.activityUserInfo_tvEmailVerified));
        EditText age = info.findViewById(R.id.activityUserInfo_edAge);
        assertFalse(age.isEnabled());

        LinearLayout menus = info.findViewById(R.id.activity_layoutBtn);
        menus.getChildAt(0).performClick();
        assertTrue(age.isEnabled());
        type(info, R.id.activityUserInfo_edSex, "女");
        type(info, R.id.activityUserInfo_edAge, "30 ");
        type(info, R.id.activityUserInfo_edAddr, "Beijing");
        type(info, R.id.activityUserInfo_edEmail, "alice@example.com");
        menus.getChildAt(0).performClick();
        assertEquals("保存成功", toast());
        assertFalse(age.isEnabled());

        NoteUser user = NoteUser.getCurrentUser(info, NoteUser.class);
        assertEquals(Boolean.FALSE, user.getSex());
        assertEquals(Integer.valueOf(30), user.getAge());
        assertEquals("Beijing", user.getAddr());
        assertEquals("alice@example.com", user.getEmail());
        assertEquals("alice", user.getUsername());
        assertEquals("女", text(info, R.id.activityUserInfo_edSex));
    }

    /**
     * objectId "cloud-1" marks a note that exists in the cloud, and "" marks a local-only note.
     * Confirming logout clears the current user and deletes only the cloud-backed note from the
     * local database. The user screen finishes and starts LoginActivity.
     */
    @Test
    public void logoutDeletesSyncedNotesAndOpensLogin() {
        MainActivity main = loggedIn();
        addNote("synced", 1, "cloud-1");
        addNote("local", 1, "");
        main.findViewById(R.id.viewMenuMain_tvUserName).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        info.findViewById(R.id.activityUserInfo_btnExitLogin).performClick();
        confirm();

        assertNull(NoteUser.getCurrentUser(info, NoteUser.class));
        assertEquals(1, DBManager.queryNotes(info).size());
        assertEquals("local", DBManager.queryNotes(info).get(0).content);
        assertTrue(info.isFinishing());
        next(info, LoginActivity.class);
    }

    /**
     * The feedback screen is reached through settings. Sending with empty content is refused with
     * a toast. The query below has no constraints, so one result shows that exactly one feedback
     * row was saved, linked to the logged-in user.
     */
    @Test
    public void feedbackIsSavedWithTheUser() {
        MainActivity main = loggedIn();
        main.findViewById(R.id.activity_main_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.activitySetting_feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        LinearLayout menus = feedback.findViewById(R.id.activity_layoutBtn);
        menus.getChildAt(0).performClick();
        assertEquals("请输入反馈内容!", toast());

        type(feedback, R.id.activityFeedback_ed1, "nice app");
        type(feedback, R.id.activityFeedback_ed2, "alice@example.com");
        menus.getChildAt(0).performClick();
        assertEquals("发送成功, 感谢您的支持!", toast());

        final List<FeedbackObject> found = new ArrayList<>();
        // The listener has to run before findObjects returns, because found is checked right
        // after. On error the list stays empty, so a failure shows up as a size mismatch.
        new BmobQuery<FeedbackObject>().findObjects(feedback, new FindListener<FeedbackObject>() {
            @Override
            public void onSuccess(List<FeedbackObject> list) {
                found.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertEquals(1, found.size());
        assertEquals("nice app", found.get(0).getFeedbackContent());
        assertNotNull(found.get(0).getUser());
        assertEquals("alice", found.get(0).getUser().getUsername());
    }
}
