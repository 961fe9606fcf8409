/*
 * Sign-up and login are checked against users in the local store, comparing the password as
 * stored, whereas the Bmob SDK verifies them with its hosted service.
 */
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import cn.bmob.v3.listener.SaveListener;

/**
 * Stand-in for the hosted cloud SDK (see README): a user stored like any object of its class;
 * the logged-in user's objectId is kept in the app's preferences.
 */
public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String email;
    private String mobilePhoneNumber;
    private Boolean emailVerified;
    private Boolean mobilePhoneNumberVerified;

    /** The logged-in user's stored record as the given class, or null. */
    public static <T> T getCurrentUser(Context context, Class<T> type) {
        String id = prefs(context).getString("currentUser", null);
        try {
            for (BmobObject user : load(context, type))
                if (user.getObjectId().equals(id))
                    return type.cast(user);
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    public static void logOut(Context context) {
        prefs(context).edit().remove("currentUser").commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bmob", Context.MODE_PRIVATE);
    }

    /** Saves this user unless the name is taken. */
    public void signUp(Context context, SaveListener listener) {
        try {
            if (find(context, false) != null) {
                listener.onFailure(2, "用户名 " + username + " 已被注册");
                return;
            }
        } catch (IOException e) {
            listener.onFailure(3, e.toString());
            return;
        }
        save(context, listener);
    }

    /** Checks name and password against the stored users and makes the match current. */
    public void login(Context context, SaveListener listener) {
        BmobUser user;
        try {
            user = find(context, true);
        } catch (IOException e) {
            listener.onFailure(3, e.toString());
            return;
        }
        if (user == null) {
            listener.onFailure(1, "用户名或密码错误");
            return;
        }
        setObjectId(user.getObjectId());
        prefs(context).edit().putString("currentUser", user.getObjectId()).commit();
        listener.onSuccess();
    }

    private BmobUser find(Context context, boolean withPassword) throws IOException {
        for (BmobObject stored : load(context, getClass())) {
            BmobUser user = (BmobUser) stored;
            if (user.username.equals(username) && (!withPassword || user.password.equals(password)))
                return user;
        }
        return null;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    public Boolean getMobilePhoneNumberVerified() {
        return mobilePhoneNumberVerified;
    }
}
