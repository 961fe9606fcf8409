package cn.bmob.v3.listener;

/** Stand-in for the hosted cloud SDK (see README): answer to a save, sign-up or login. */
public interface SaveListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
