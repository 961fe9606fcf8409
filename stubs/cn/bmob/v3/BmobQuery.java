/*
 * Runs each query over the local store before returning, whereas the Bmob SDK sends the query to
 * its hosted service and answers the listener later.
 */
package cn.bmob.v3;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cn.bmob.v3.listener.FindListener;

/**
 * Stand-in for the hosted cloud SDK (see README): finds stored objects of the listener's type T
 * that match every where-clause. A BmobObject value compares by objectId; a missing value is
 * "not equal".
 */
public class BmobQuery<T> {
    private final List<Object[]> clauses = new ArrayList<>();
    private int limit = Integer.MAX_VALUE;

    public void addWhereEqualTo(String key, Object value) {
        clauses.add(new Object[]{key, value, true});
    }

    public void addWhereNotEqualTo(String key, Object value) {
        clauses.add(new Object[]{key, value, false});
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(Context context, FindListener<T> listener) {
        Class<?> type = (Class<?>) ((ParameterizedType) listener.getClass().getGenericInterfaces()[0])
                .getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        try {
            for (BmobObject object : BmobObject.load(context, type))
                if (found.size() < limit && matches(object))
                    found.add((T) object);
        } catch (IOException e) {
            listener.onError(3, e.toString());
            return;
        }
        listener.onSuccess(found);
    }

    private boolean matches(BmobObject object) {
        for (Object[] clause : clauses) {
            Object value = object.get((String) clause[0]);
            Object wanted = clause[1];
            boolean equal = wanted instanceof BmobObject
                    ? value instanceof BmobObject && Objects.equals(((BmobObject) value).getObjectId(), ((BmobObject) wanted).getObjectId())
                    : wanted.equals(value);
            if (equal != (Boolean) clause[2])
                return false;
        }
        return true;
    }
}
