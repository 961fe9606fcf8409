package cn.bmob.v3.listener;

import java.util.List;

/** Stand-in for the hosted cloud SDK (see README): answer to a query for objects of T. */
public interface FindListener<T> {
    void onSuccess(List<T> list);

    void onError(int code, String msg);
}
