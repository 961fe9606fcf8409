package cn.bmob.v3.listener;

/** Stand-in for the hosted cloud SDK (see README): answer to an update. */
public interface UpdateListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
